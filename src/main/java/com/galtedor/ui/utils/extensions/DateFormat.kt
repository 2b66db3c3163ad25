/*
 * Formats an epoch-millisecond timestamp as a date-only string in the device's default locale.
 */
package com.galtedor.ui.utils.extensions

import java.text.DateFormat
import java.util.Locale

fun Long.formatDate(style: Int = DateFormat.MEDIUM): String {
  return DateFormat.getDateInstance(style, Locale.getDefault()).format(this)
}
