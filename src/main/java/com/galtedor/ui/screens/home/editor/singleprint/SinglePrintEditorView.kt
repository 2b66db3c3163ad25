/*
 * Lists what the presenter can ask of the editor screen: confirmations, title dialog, save button
 * state, loading, navigation buttons and zoom.
 */
package com.galtedor.ui.screens.home.editor.singleprint

import com.galtedor.ui.screens.base.BaseView

interface SinglePrintEditorView : BaseView {
    fun showLeaveProjectConfirmation()
    fun showTitleDialog()
    fun setSaveEnabled(enabled: Boolean)
    fun showLoading(show: Boolean)
    fun updateNavigationButtons(
        hasPrevious: Boolean,
        hasNext: Boolean,
        canRotate: Boolean,
    )
    fun showZoomLevel(zoomLevel: SinglePrintEditorZoomLevel)
}
