/*
 * Font style choices for a text sticker, kept in TextMetadata.fontStyle.
 */
package com.galtedor.domain.model.sticker

enum class TextStyle {
    BOLD,
    BOLD_ITALIC,
    ITALIC,
    NORMAL,
}
