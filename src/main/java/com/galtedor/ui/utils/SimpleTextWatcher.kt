package com.galtedor.ui.utils

import android.text.Editable
import android.text.TextWatcher

/**
 * TextWatcher with empty defaults, so a user overrides only the callback it needs.
 */
interface SimpleTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {}
}
