package com.galtedor.ui.screens.home.product.autofill

import android.os.Build

/**
 * Evaluated once when the class loads; Build.VERSION_CODES.O is API 26.
 */
val isBelowOreo: Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.O
