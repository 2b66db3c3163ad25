/*
 * Supplies font items, their names, and a Typeface looked up by name.
 */
package com.galtedor.services.fonts

import android.graphics.Typeface
import com.galtedor.fontpicker.FontItem

interface FontProvider {
  fun getFonts(): List<FontItem>
  fun getFontNames(): List<String>
  fun getTypeface(fontName: String): Typeface
}
