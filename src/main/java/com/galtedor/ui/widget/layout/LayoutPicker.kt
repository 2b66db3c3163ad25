/*
 * Presenter contract for the layout picker: callers set a type filter and the current layout. The
 * saved state holds the current layout, the loaded list and the type.
 */
package com.galtedor.ui.widget.layout

import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.layout.LayoutTypes
import com.galtedor.ui.screens.base.mvp.BasePresenter

interface LayoutPicker : BasePresenter<LayoutPickerUi, LayoutPicker.LayoutPickerState> {

    fun setLayoutFilter(type: LayoutTypes, typeIdA: Long?, typeIdB: Long?)

    fun setCurrentLayout(value: Layout?)

    interface LayoutPickerState : BasePresenter.State {
        var currentLayout: Layout?
        var layouts: List<Layout>
        var type: LayoutTypes
    }
}
