/*
 * Receives a text value when the user selects or clears it.
 */
package com.galtedor.ui.screens.base

interface TextListener {
    fun onValueSelected(value: String?)

    fun onValueCleared(value: String?)
}
