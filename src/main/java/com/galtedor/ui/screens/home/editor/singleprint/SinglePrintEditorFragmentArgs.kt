/*
 * Carries the single-print editor's navigation arguments and rebuilds them from a Bundle,
 * requiring singlePrintId and using 0 when initialPage is absent.
 */
package com.galtedor.ui.screens.home.editor.singleprint

import android.os.Bundle
import androidx.navigation.NavArgs

data class SinglePrintEditorFragmentArgs(
    val singlePrintId: Long,
    val initialPage: Int = 0,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SinglePrintEditorFragmentArgs {
            bundle.classLoader = SinglePrintEditorFragmentArgs::class.java.classLoader
            // The key check is needed because getLong yields 0 for an absent key, and that 0 could
            // pass as a real id.
            if (!bundle.containsKey("singlePrintId")) {
                throw IllegalArgumentException("Required argument \"singlePrintId\" is missing and does not have an android:defaultValue")
            }
            return SinglePrintEditorFragmentArgs(
                singlePrintId = bundle.getLong("singlePrintId"),
                initialPage =
                    when {
                        bundle.containsKey("initialPage") -> bundle.getInt("initialPage")
                        else                              -> 0
                    }
            )
        }
    }
}
