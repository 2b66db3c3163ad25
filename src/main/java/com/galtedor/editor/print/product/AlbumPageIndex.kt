package com.galtedor.editor.print.product

import com.galtedor.domain.model.albums.AlbumPage

/**
 * Returns zero-based ordering index of the album page.
 * For index 0 returns 0, returns `index - 1` otherwise.
 */
val AlbumPage.zeroBasedIndex: Int
	get() {
		// Index 0 and index 1 both give 0, so results are not unique per page.
		return if (index == 0) index else index - 1
	}
