/*
 * Serializable style record for one text sticker: font style, packed color int, alignment, font
 * size and font name.
 */
package com.galtedor.domain.model.sticker

import java.io.Serializable

data class TextMetadata(
    val fontStyle: TextStyle,
    val color: Int,
    val align: TextAlign,
    val fontSize: Float,
    val fontName: String
):Serializable
