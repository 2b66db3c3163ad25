package com.galtedor.ui.screens.dialog.list

internal interface OptionItem<T> {
    val item: T
    val title: String
    /**
     * Defaults to false, so only implementers that override it get the danger color.
     */
    val dangerOption: Boolean
        get() = false
}
