/*
 * Rebuilds the dialog's two required arguments from a Bundle. A missing or null title or items is
 * rejected with IllegalArgumentException before the args object is constructed.
 */
package com.galtedor.ui.screens.dialog.actionlist

import android.os.Bundle
import androidx.navigation.NavArgs

data class ActionListDialogArgs(
    val title: String,
    val items: Array<ActionItem>
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ActionListDialogArgs {
            // The class loader is set first so the parcelable ActionItem entries can be
            // unmarshalled from the bundle.
            bundle.setClassLoader(ActionListDialogArgs::class.java.classLoader)
            val title: String?
            if (bundle.containsKey("title")) {
                title = bundle.getString("title")
                if (title == null) {
                    throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            val items: Array<ActionItem>?
            if (bundle.containsKey("items")) {
                // Each parcelable is cast to ActionItem, so an entry of another type throws
                // ClassCastException; an empty array passes through as zero items.
                items = bundle.getParcelableArray("items")?.map { it as ActionItem }?.toTypedArray()
                if (items == null) {
                    throw IllegalArgumentException("Argument \"items\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"items\" is missing and does not have an android:defaultValue")
            }
            return ActionListDialogArgs(title, items)
        }
    }
}
