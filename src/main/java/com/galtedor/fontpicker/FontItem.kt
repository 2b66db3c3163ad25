package com.galtedor.fontpicker

import android.graphics.Typeface

/**
 * One entry of the font picker: the font's name and the typeface it is shown in.
 */
data class FontItem(
    val fontName: String,
    val typeface: Typeface
)
