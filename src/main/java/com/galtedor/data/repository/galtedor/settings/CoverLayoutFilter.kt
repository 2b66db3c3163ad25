/*
 * Matches only COVER layouts whose sizeId and coverId both equal the values given to the
 * constructor, so page layouts never match even when their ids are equal.
 */
package com.galtedor.data.repository.galtedor.settings

import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.layout.LayoutType

class CoverLayoutFilter(private val sizeId: Long, private val coverId: Long)
    : SettingsLayoutPredicate {

    override fun matches(layout: Layout): Boolean =
        LayoutType.COVER == layout.layoutType && layout.sizeId == sizeId &&
                layout.coverId == coverId

}
