/*
 * Makes the text listener for a given text, or returns null.
 */
package com.galtedor.ui.screens.base

interface ListenerFactory {
    fun createListener(text: String?): TextListener?
}
