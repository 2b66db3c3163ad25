/*
 * Matches layouts whose layoutType is SINGLE_PAGE_LANDSCAPE or DOUBLE_PAGE_LANDSCAPE; square and
 * COVER layouts fail whatever they are named.
 */
package com.galtedor.data.repository.galtedor.settings

import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.layout.LayoutType

class LandscapeLayoutFilter : SettingsLayoutPredicate {

    override fun matches(layout: Layout): Boolean {
        val layoutType = layout.layoutType
        return LayoutType.DOUBLE_PAGE_LANDSCAPE == layoutType ||
                LayoutType.SINGLE_PAGE_LANDSCAPE == layoutType
    }

}
