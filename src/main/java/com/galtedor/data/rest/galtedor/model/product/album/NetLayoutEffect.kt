/*
 * Holds a layout background as a CSS rgba() string, which create builds from a packed ARGB color
 * integer.
 */
package com.galtedor.data.rest.galtedor.model.product.album

import com.google.gson.annotations.SerializedName

data class NetLayoutEffect(
    @SerializedName("background") val background: String
) {

    internal companion object {
        fun create(color: Int) = with (color) {
            // Masking after each shift removes sign extension, so alpha 0x80 with red 0xFF gives
            // rgba(255,0,0,0.5019608).
            val alpha = (this shr 24 and 0xff) / 255f
            val red = this shr 16 and 0xff
            val green = this shr 8 and 0xff
            val blue = this and 0xff

            NetLayoutEffect("rgba($red,$green,$blue,$alpha)")
        }
    }
}
