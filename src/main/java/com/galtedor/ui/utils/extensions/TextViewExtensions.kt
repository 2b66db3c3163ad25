/*
 * TextView and EditText helpers for input filtering, compound drawables and clickable spans.
 */
package com.galtedor.ui.utils.extensions

import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.method.MovementMethod
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.DrawableRes

fun EditText.allowOnlyAlphaNumericCharacters() {
  // The filter is appended, so filters already set, such as a length limit, stay in force.
  filters = filters.plus(listOf(AlphaNumericFilter))
}

/**
 * Each argument defaults to 0, which leaves that side with no drawable.
 */
fun TextView.setCompoundDrawables(
  @DrawableRes drawableLeft: Int = 0,
  @DrawableRes drawableTop: Int = 0,
  @DrawableRes drawableRight: Int = 0,
  @DrawableRes drawableBottom: Int = 0
) {
  this.setCompoundDrawablesWithIntrinsicBounds(
    drawableLeft,
    drawableTop,
    drawableRight,
    drawableBottom
  )
}

fun TextView.setSpannableString(
  spannableString: SpannableString,
  movementMethod: MovementMethod = LinkMovementMethod.getInstance()
) {
  text = spannableString
  // The default LinkMovementMethod makes ClickableSpans in the text respond to taps.
  this.movementMethod = movementMethod
}
