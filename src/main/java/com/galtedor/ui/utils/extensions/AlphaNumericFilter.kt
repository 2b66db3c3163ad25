/*
 * Strips every character other than ASCII letters and digits from text as it is typed or pasted
 * into a field.
 */
package com.galtedor.ui.utils.extensions

import android.text.InputFilter
import android.text.Spanned

internal object AlphaNumericFilter : InputFilter {
  override fun filter(
    source: CharSequence,
    start: Int,
    end: Int,
    dest: Spanned,
    destStart: Int,
    destEnd: Int
  ): CharSequence? = source.subSequence(start, end).replace(Regex("[^A-Za-z0-9]"), "")
}
