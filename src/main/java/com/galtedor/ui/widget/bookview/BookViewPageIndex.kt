/*
 * Wraps an Int as a book view page index, distinct from AlbumPageIndex.
 */
package com.galtedor.ui.widget.bookview

@JvmInline
value class BookViewPageIndex(val index: Int)
