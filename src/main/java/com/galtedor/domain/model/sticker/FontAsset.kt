/*
 * Holds a font asset's name together with its path string.
 */
package com.galtedor.domain.model.sticker

class FontAsset(
    val name: String,
    val path: String
)
