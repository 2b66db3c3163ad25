/*
 * Contract for showing a titled dialog with optional buttons, identified by tag.
 */
package com.galtedor.ui.screens.base

interface DialogDisplayer {
    fun showDialog(
        title: String?,
        message: String?,
        positiveButton: String?,
        negativeButton: String?,
        tag: String
    )
}
