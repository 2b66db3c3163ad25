/*
 * Declares the three values a stickers layer mode can take.
 */
package com.galtedor.ui.widget.textsticker

enum class StickersLayerMode { DRAG_N_DROP, EDIT, LOCKED }
