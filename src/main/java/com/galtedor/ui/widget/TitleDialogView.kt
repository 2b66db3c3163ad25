package com.galtedor.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.galtedor.R

/**
 * Dialog-styled panel laid out in XML: a title, the input field and a primary and a secondary
 * button, looked up by id among its children.
 */
class TitleDialogView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    fun setTitle(title: String) {
        findViewById<TextView>(R.id.title).text = title
    }

    fun setInputFieldHint(hint: String) {
        findViewById<EditText>(R.id.inputFieldEditText).hint = hint
    }

    fun setPrimaryButtonText(text: String) {
        findViewById<ButtonWithShadowSupport>(R.id.primaryButton).setText(text)
    }

    fun setSecondaryButtonText(text: String) {
        findViewById<ButtonWithShadowSupport>(R.id.secondaryButton).setText(text)
    }

    fun setPrimaryButtonClickListener(listener: () -> Unit) {
        findViewById<ButtonWithShadowSupport>(R.id.primaryButton).setOnClickListener { listener() }
    }

    fun setSecondaryButtonClickListener(listener: () -> Unit) {
        findViewById<ButtonWithShadowSupport>(R.id.secondaryButton).setOnClickListener { listener() }
    }
}
