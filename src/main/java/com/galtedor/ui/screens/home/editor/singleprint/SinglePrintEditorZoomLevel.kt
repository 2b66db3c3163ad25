/*
 * The two editor zoom levels passed between presenter and view.
 */
package com.galtedor.ui.screens.home.editor.singleprint

enum class SinglePrintEditorZoomLevel {
    ONE_PAGE,
    MULTIPLE_PAGES,
}
