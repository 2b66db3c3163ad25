package com.galtedor.ui.screens.home.editor.singleprint

import com.galtedor.ui.screens.base.BaseView

interface SinglePrintEditorView : BaseView {
    fun showLoading()
    fun hideLoading()
    fun setSaveEnabled(enabled: Boolean)
    fun setNavigationEnabled(enabled: Boolean)
    /**
     * Rotation availability is sent together with the navigation flags in one call.
     */
    fun updateNavigationButtons(
        hasPrevious: Boolean,
        hasNext: Boolean,
        canRotate: Boolean,
    )
    fun showZoomLevel(zoomLevel: SinglePrintEditorZoomLevel)
}
