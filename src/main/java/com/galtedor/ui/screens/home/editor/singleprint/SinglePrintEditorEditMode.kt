/*
 * Lists the modes the single-print editor's editing state can take.
 */
package com.galtedor.ui.screens.home.editor.singleprint

enum class SinglePrintEditorEditMode {
    NONE,
    EDITING,
    UNDO_REDO,
    FINISHING
}
