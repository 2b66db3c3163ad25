/*
 * Defines the contract the editor view drives: each click or selection callback receives one user
 * action, and hasUnsavedChanges lets the screen ask whether edits are still pending before it
 * leaves.
 */
package com.galtedor.ui.screens.home.editor.singleprint

import com.galtedor.ui.screens.base.MvpPresenter

interface SinglePrintEditorPresenter : MvpPresenter<SinglePrintEditorView, SinglePrintEditorPresenter.SinglePrintEditorState> {
    interface SinglePrintEditorState : MvpPresenter.MvpState

    fun onBackClicked()
    fun onSaveClicked()
    fun onDeletePageClicked()
    fun onAddPhotosClicked()
    fun onNextPageClicked()
    fun onPreviousPageClicked()
    fun hasUnsavedChanges(): Boolean
    fun onDoneClicked()
    fun onFontSelected(fontName: String)
    fun onRotatePageClicked()
    fun onZoomLevelChanged(zoomLevel: SinglePrintEditorZoomLevel)
}
