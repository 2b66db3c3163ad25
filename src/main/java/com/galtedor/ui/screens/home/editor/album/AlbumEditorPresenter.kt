package com.galtedor.ui.screens.home.editor.album

import com.galtedor.ui.screens.base.MvpPresenter

/**
 * Contract for the album editor presenter. Each on...Clicked method receives one user action
 * forwarded from AlbumEditorView.
 */
interface AlbumEditorPresenter : MvpPresenter<AlbumEditorView, AlbumEditorPresenter.AlbumEditorState> {

    interface AlbumEditorState : MvpPresenter.MvpState

    fun onAddPageClicked()

    fun onPreviewClicked()

    fun onEditCoverClicked()

    val isEditable: Boolean

    fun onDeletePageClicked()

    fun onBackClicked()

    fun onSaveClicked()

    fun onZoomLevelChanged(zoomLevel: AlbumZoomLevel)

    fun onUndoClicked()
}
