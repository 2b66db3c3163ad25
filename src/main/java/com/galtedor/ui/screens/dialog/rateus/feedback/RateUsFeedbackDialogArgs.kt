/*
 * Holds the feedback dialog's single required argument, source. fromBundle reads it from a Bundle,
 * and equality, hashing and the string form all depend on source alone.
 */
package com.galtedor.ui.screens.dialog.rateus.feedback

import android.os.Bundle
import androidx.navigation.NavArgs

class RateUsFeedbackDialogArgs(public val source: String) : NavArgs {
  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is RateUsFeedbackDialogArgs) {
      return false
    }

    if (this.source != other.source) {
      return false
    }
    return true
  }

  override fun hashCode(): Int {
    // Because the hash is just source's hash, args that are equal by source also hash equally.
    var result = source.hashCode()
    return result
  }

  override fun toString(): String {
    return "RateUsFeedbackDialogArgs(source=$source)"
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): RateUsFeedbackDialogArgs {
      // The class loader is set on the bundle before any value is read from it.
      bundle.classLoader = RateUsFeedbackDialogArgs::class.java.classLoader
      // A missing key and a key holding null both throw IllegalArgumentException, so any returned
      // instance has a non-null source.
      val __source : String?
      if (bundle.containsKey("source")) {
        __source = bundle.getString("source")
        if (__source == null) {
          throw IllegalArgumentException("Argument \"source\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"source\" is missing and does not have an android:defaultValue")
      }
      return RateUsFeedbackDialogArgs(__source)
    }
  }
}
