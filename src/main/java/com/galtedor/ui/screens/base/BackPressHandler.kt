package com.galtedor.ui.screens.base

interface BackPressHandler {

    /**
     * Callback for back press event
     *
     * @return true if you've consumed the event, false otherwise.
     */
    fun handleBackPress(): Boolean
}
