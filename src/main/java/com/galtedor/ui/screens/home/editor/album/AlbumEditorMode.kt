/*
 * Enumerates the four modes the album editor can be in.
 */
package com.galtedor.ui.screens.home.editor.album

enum class AlbumEditorMode {
    NONE, EDITING, UNDO_REDO, FINISHING_ALBUM
}
