/*
 * View side of the picker: it receives the layout list, the highlighted layout and a toolbar mode
 * flag.
 */
package com.galtedor.ui.widget.layout

import com.galtedor.domain.model.layout.Layout
import com.galtedor.ui.screens.base.mvp.ViewContract

interface LayoutPickerUi : ViewContract {
    fun setToolbarCoverMode(value: Boolean)

    fun setLayouts(layouts: List<Layout>)

    fun setCurrentLayout(value: Layout?)
}
