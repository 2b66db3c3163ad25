/*
 * Rebuilds the dialog's navigation arguments from a Bundle, requiring a non-null String under the
 * key source.
 */
package com.galtedor.ui.screens.dialog.rateus.main

import android.os.Bundle
import androidx.navigation.NavArgs

data class RateUsDialogArgs(
  val source: String
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): RateUsDialogArgs {
      bundle.classLoader = RateUsDialogArgs::class.java.classLoader
      val __source : String?
      if (bundle.containsKey("source")) {
        __source = bundle.getString("source")
        if (__source == null) {
          throw IllegalArgumentException("Argument \"source\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"source\" is missing and does not have an android:defaultValue")
      }
      return RateUsDialogArgs(__source)
    }
  }
}
