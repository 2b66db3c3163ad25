/*
 * Pairs a value of any type with a delete flag and an integer position.
 */
package com.galtedor.ui.screens.home.editor.album.allsheetszoom

data class PositionedEntry<T>(
    val value: T,
    val canDeleteItem: Boolean,
    val position: Int
)
