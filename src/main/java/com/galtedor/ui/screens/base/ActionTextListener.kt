/*
 * Callback for a text input that also reports when the user confirms.
 */
package com.galtedor.ui.screens.base

interface ActionTextListener: TextListener {
    fun onConfirm()
}
