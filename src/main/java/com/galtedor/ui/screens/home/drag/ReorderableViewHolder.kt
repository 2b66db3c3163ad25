/*
 * Hooks that a view holder implements to react when its drag starts and ends.
 */
package com.galtedor.ui.screens.home.drag

interface ReorderableViewHolder {
    fun onDragStart()
    fun onDragEnd()
}
