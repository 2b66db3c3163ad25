/*
 * Calls the presenter makes on the album editor screen: toolbar, loading, page controls, zoom
 * level and leave confirmation.
 */
package com.galtedor.ui.screens.home.editor.album

import com.galtedor.ui.screens.base.BaseView

interface AlbumEditorView : BaseView {

    fun setToolbarVisible(visible : Boolean)

    fun showLoading(show: Boolean)

    fun setPageControls(addEnabled: Boolean, deleteEnabled: Boolean, previewEnabled: Boolean)

    fun showZoomLevel(zoomLevel: AlbumZoomLevel)

    fun showLeaveProjectConfirmation()
}
