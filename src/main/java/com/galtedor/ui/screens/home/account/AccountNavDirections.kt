/*
 * Builds the navigation action from the account screen to the photo picker. The action carries a
 * title and an array of action items as bundle arguments under the keys title and items.
 */
package com.galtedor.ui.screens.home.account

import android.os.Bundle
import androidx.navigation.NavDirections
import com.galtedor.R
import com.galtedor.ui.screens.dialog.actionlist.ActionItem

class AccountNavDirections {
    companion object AccountNavDirectionsFactory {
        fun toPhotoPicker(title: String, items: Array<ActionItem>): NavDirections =
                PhotoPickerDirections(title, items)
    }

    /**
     * Equality and hash use the array's contents rather than its identity. For example, two
     * directions with the same title and separately built but equal item arrays are equal and hash
     * alike.
     */
    private class PhotoPickerDirections(
            private val title: String,
            private val items: Array<ActionItem>
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_accountFragment_to_photoPickerFragment

        override fun getArguments(): Bundle = Bundle().apply {
            putString("title", title)
            putParcelableArray("items", items)
        }

        override fun hashCode(): Int =
                title.hashCode() * 31 + items.contentHashCode()

        override fun equals(other: Any?): Boolean =
                if (this !== other && other is PhotoPickerDirections) {
                    title == other.title && items.contentEquals(other.items)
                } else this === other

        override fun toString(): String =
                "ActionAccountFragmentToPhotoPickerFragment(title=$title, items=${items.contentToString()})"

    }

}
