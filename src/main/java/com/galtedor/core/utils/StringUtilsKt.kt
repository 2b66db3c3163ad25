/*
 * Treats null, and a string that is empty after trimming, as blank.
 */
package com.galtedor.core.utils

import android.text.TextUtils

val String?.isNullOrBlank
    get() = when (this) {
        null -> true
        else -> TextUtils.isEmpty(this.trim())
    }
