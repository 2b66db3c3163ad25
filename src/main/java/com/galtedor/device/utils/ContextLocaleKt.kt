/*
 * Reads string resources through a context rebuilt from the receiver's current configuration, so
 * the text follows that configuration's locale.
 */
package com.galtedor.device.utils

import android.content.Context
import androidx.annotation.StringRes

fun Context.toConfigurationContext() =
    createConfigurationContext(resources.configuration)

fun Context.getLocaleString(@StringRes id: Int) =
    toConfigurationContext().getText(id).toString()
