/*
 * Each require function wraps its receiver in the matching index type and returns it unchanged;
 * neither type rejects any value.
 */
package com.galtedor.ui.widget.bookview

fun Int.requireAlbumPageIndex(): Int {
    return checkAlbumPageIndex()
}

fun Int.requireBookViewPageIndex(): Int {
    return checkBookViewPageIndex()
}

private fun Int.checkAlbumPageIndex(): Int {
    AlbumPageIndex(this)
    return this
}

private fun Int.checkBookViewPageIndex(): Int {
    BookViewPageIndex(this)
    return this
}
