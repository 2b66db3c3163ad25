package com.galtedor.ui.utils.animations

import android.view.Window
import androidx.core.view.ViewCompat

/**
 * Follows the keyboard through the window insets of the window's decor view. Screens remove the
 * insets listener when they stop, so a stopped screen no longer reacts to the keyboard.
 */
abstract class KeyboardAnimatorBase(protected val window: Window) {

    fun removeInsetsListener() {
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView, null)
    }
}
