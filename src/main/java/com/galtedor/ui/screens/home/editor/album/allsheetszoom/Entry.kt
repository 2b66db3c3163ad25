package com.galtedor.ui.screens.home.editor.album.allsheetszoom

/**
 * Data class, so equality and copy() cover the item, its deletion flag and its position.
 */
data class Entry<T>(
    val entry: T,
    val canDeleteItem: Boolean,
    val position: Int
)
