package com.galtedor.ui.utils.extensions

import java.text.DateFormat
import java.util.Locale

/**
 * Output follows the device's current default locale.
 */
fun formatDate(timeMillis: Long, style: Int = DateFormat.MEDIUM): String {
  return DateFormat.getDateInstance(style, Locale.getDefault()).format(timeMillis)
}
