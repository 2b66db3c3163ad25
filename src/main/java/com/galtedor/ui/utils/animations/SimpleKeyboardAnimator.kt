package com.galtedor.ui.utils.animations

import android.view.Window

/**
 * Keyboard animator with the base behaviour only.
 */
class SimpleKeyboardAnimator(window: Window) : KeyboardAnimatorBase(window)
