package com.galtedor.autofill.model

/**
 * Stores the layout slot information
 * @param index slot index
 * @param position slot position
 */
data class LayoutSlot(val index: Int, val position: Rect)
