/*
 * Small String helpers for hashing, defaulting, email checks and conversion to Editable.
 */
package com.galtedor.ui.utils.extensions

import android.text.Editable
import android.util.Patterns
import com.galtedor.ui.utils.helpers.Md5Hasher

fun String.convertStringToMD5Key(): String = Md5Hasher.hashMd5(this)

/**
 * Only null or "" fall back to the default, so a blank "  " is returned as it is.
 */
fun stringOrDefault(string: String?, stringToReturn: String): String {
  return if (string.isNullOrEmpty()) stringToReturn else string
}

fun String.isValidEmail(): Boolean {
  return Patterns.EMAIL_ADDRESS.matcher(this).matches()
}

fun String.toEditable(): Editable = Editable.Factory.getInstance().newEditable(this)
