/*
 * Supplies album editor state without keeping any: saveState writes nothing, and getInitialState
 * and restoreState both return a fresh empty DefaultAlbumEditorState, even for a null bundle.
 */
package com.galtedor.ui.screens.home.editor.album

import android.os.Bundle
import com.galtedor.ui.screens.home.editor.album.AlbumEditorPresenter.AlbumEditorState
import com.syrabex.android.mvp.ViewStateStorage

class AlbumEditorStateStore : ViewStateStorage<AlbumEditorState> {

    class DefaultAlbumEditorState : AlbumEditorState

    override fun getInitialState(): AlbumEditorState? =
            DefaultAlbumEditorState()

    override fun saveState(state: AlbumEditorState, bundle: Bundle) {
        // Empty
    }

    override fun restoreState(bundle: Bundle?): AlbumEditorState? {
        return DefaultAlbumEditorState()
    }
}
