/*
 * Wraps an Int as an album page index, a type distinct from BookViewPageIndex.
 */
package com.galtedor.ui.widget.bookview

@JvmInline
value class AlbumPageIndex(val index: Int)
