/*
 * Enumerates three album zoom levels: one page, two pages, multiple pages.
 */
package com.galtedor.ui.screens.home.editor.album

enum class AlbumZoomLevel {
    ONE_PAGE, TWO_PAGES, MULTIPLE_PAGES
}
