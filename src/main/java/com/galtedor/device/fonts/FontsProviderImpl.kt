/*
 * Serves fonts from a map of font names to asset paths: the names come from the map's keys, font
 * items are built from those names, and typefaces are loaded from assets in one batch on the first
 * lookup.
 */
package com.galtedor.device.fonts

import android.content.Context
import android.graphics.Typeface
import com.galtedor.fontpicker.FontItem
import com.galtedor.services.fonts.FontProvider
import com.galtedor.ui.utils.toFontItems

class FontsProviderImpl(
    context: Context,
    private val availableFonts: Map<String, String>,
) : FontProvider {
  /**
   * This map is built on first access, so any asset loading error shows up at the first
   * getTypeface call, not at construction.
   */
  private val typefaces: Map<String, Typeface> by lazy {
    availableFonts.map {
      it.key to Typeface.createFromAsset(context.assets, it.value)
    }.toMap()
  }

  override fun getFontNames(): List<String> {
    return availableFonts.keys.toList()
  }

  override fun getFonts(): List<FontItem> {
    return getFontNames().toFontItems(this)
  }

  override fun getTypeface(fontName: String): Typeface {
    // With an empty font map the fallback's first() throws NoSuchElementException.
    val typeface = typefaces[fontName]
    // Unknown font names fall back to the first available typeface
    return typeface ?: typefaces[typefaces.keys.first()]!!
  }
}
