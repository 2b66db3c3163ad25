/*
 * Matches layouts whose layoutType is SINGLE_PAGE_SQUARE or DOUBLE_PAGE_SQUARE; landscape and
 * COVER layouts fail whatever they are named.
 */
package com.galtedor.data.repository.galtedor.settings

import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.layout.LayoutType

class SquareLayoutFilter : SettingsLayoutPredicate {

    override fun matches(layout: Layout): Boolean {
        val layoutType = layout.layoutType
        return LayoutType.DOUBLE_PAGE_SQUARE == layoutType ||
                LayoutType.SINGLE_PAGE_SQUARE == layoutType
    }

}
