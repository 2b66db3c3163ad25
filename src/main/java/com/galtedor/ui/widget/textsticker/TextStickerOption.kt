/*
 * The three editing modes a text sticker offers: edit, font and color.
 */
package com.galtedor.ui.widget.textsticker

enum class TextStickerOption {
    EDIT,
    FONT,
    COLOR
}
