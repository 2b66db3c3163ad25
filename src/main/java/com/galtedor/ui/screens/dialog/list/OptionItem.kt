/*
 * Describes a list option wrapping a value; subtitle, image and danger flag default to none.
 */
package com.galtedor.ui.screens.dialog.list

internal interface OptionItem<T> {
    val item: T
    val title: String
    val subtitle: String?
        get() = null
    val imageUrl: String?
        get() = null
    val dangerOption: Boolean
        get() = false
}
