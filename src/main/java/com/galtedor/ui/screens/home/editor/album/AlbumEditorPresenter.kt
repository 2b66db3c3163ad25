/*
 * Presenter contract for the album editor, listing the click, back, save, undo/redo and zoom
 * events a view forwards, typed with its view and a state marker.
 */
package com.galtedor.ui.screens.home.editor.album

import com.galtedor.ui.screens.base.MvpPresenter

interface AlbumEditorPresenter : MvpPresenter<AlbumEditorView, AlbumEditorPresenter.AlbumEditorState> {

    interface AlbumEditorState : MvpPresenter.MvpState

    fun onUndoRedoClicked()

    fun onLeaveProjectConfirmed()

    fun onUndoClicked()

    fun onCloseClicked(): Boolean

    fun onBackPressed()

    fun onBackClicked()

    fun onSaveClicked()

    fun onZoomLevelChanged(zoomLevel: AlbumZoomLevel)

    fun onRedoClicked()

    fun onAddPhotosClicked()
}
