/*
 * Custom view for a dialog that asks for one line of text, with a title, a hinted input field and
 * up to two buttons. It inflates its layout during construction, and every property then reads or
 * writes the inflated children through findViewById. A text watcher added in init keeps the
 * primary button enabled only while the input holds non-blank text. Click lambdas are kept in
 * fields and wrapped in small OnClickListener classes, and alertMode switches the primary button's
 * visual type.
 */
package com.galtedor.ui.screens.dialog

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.galtedor.R
import com.galtedor.ui.widget.ButtonWithShadowSupport

class TextInputDialogView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    private var primaryClickListener: (() -> Unit)? = null
    private var secondaryClickListener: (() -> Unit)? = null

    /**
     * The initializer sets the backing field directly, so the primary button keeps its layout type
     * until the value changes; true applies PRIMARY, false applies THIRD, and setting the same
     * value again does nothing.
     */
    var alertMode: Boolean = false

        set(value) {
            if (value != field) {
                field = value
                findViewById<ButtonWithShadowSupport>(R.id.primaryButton).applyButtonType(
                    if (field) {
                        ButtonWithShadowSupport.ButtonType.PRIMARY
                    } else {
                        ButtonWithShadowSupport.ButtonType.THIRD
                    }
                )
            }
        }

    /**
     * The getter returns null when the field has no hint.
     */
    var inputFieldHint: String?
        get() = findViewById<EditText>(R.id.inputFieldEditText).hint?.toString()
        set(value) {
            findViewById<EditText>(R.id.inputFieldEditText).hint = value
        }

    /**
     * Setting text here goes through the field's text watcher, so it also updates whether the
     * primary button is enabled.
     */
    var inputFieldText: String
        get() = findViewById<AppCompatEditText>(R.id.inputFieldEditText).text.toString()
        set(value) {
            findViewById<AppCompatEditText>(R.id.inputFieldEditText).setText(value)
        }

    /**
     * A listener is installed even for null, in which case a click invokes nothing.
     */
    var primaryButtonClickListener: (() -> Unit)?
        get() = primaryClickListener
        set(value) {
            primaryClickListener = value
            findViewById<ButtonWithShadowSupport>(R.id.primaryButton).setOnClickListener(PrimaryClickListener(value))
        }

    var primaryButtonText: String
        get() = findViewById<ButtonWithShadowSupport>(R.id.primaryButton).getText().toString()
        set(value) {
            findViewById<ButtonWithShadowSupport>(R.id.primaryButton).setText(value)
        }

    var secondaryButtonClickListener: (() -> Unit)?
        get() = secondaryClickListener
        set(value) {
            secondaryClickListener = value
            findViewById<ButtonWithShadowSupport>(R.id.secondaryButton).setOnClickListener(SecondaryClickListener(value))
        }

    /**
     * A null value hides the secondary button with GONE, and any non-null value makes it visible.
     */
    var secondaryButtonText: String?
        get() = findViewById<ButtonWithShadowSupport>(R.id.secondaryButton).getText().toString()
        set(value) {
            findViewById<ButtonWithShadowSupport>(R.id.secondaryButton).apply {
                this.visibility = if (value == null) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }.setText(value)
        }

    /**
     * A null value hides the title view, and the getter still returns a string because TextView
     * shows empty text after text is set to null.
     */
    var title: String?
        get() = findViewById<TextView>(R.id.titleTextView).text.toString()
        set(value) {
            findViewById<TextView>(R.id.titleTextView).apply {
                this.visibility = if (value == null) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }.text = value
        }

    /**
     * Inflation has to happen first because the watcher setup below and all properties look up
     * children of this layout.
     */
    init {
        // Text input dialog layout resource
        inflate(context, R.layout.view_text_input_dialog, this)

        // Until the text first changes, the primary button keeps whatever enabled state the layout
        // gives it.
        findViewById<AppCompatEditText>(R.id.inputFieldEditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Whitespace-only input counts as blank, so "  " disables the button and " a"
                // enables it.
                findViewById<ButtonWithShadowSupport>(R.id.primaryButton).isEnabled = !s.isNullOrBlank()
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
    }

    /**
     * The lambda is captured when the listener is built, so reassigning the property replaces the
     * whole listener object.
     */
    private class PrimaryClickListener(private val listener: (() -> Unit)?) : OnClickListener {
        override fun onClick(v: View?) {
            listener?.invoke()
        }

    }

    private class SecondaryClickListener(private val listener: (() -> Unit)?) : OnClickListener {
        override fun onClick(v: View?) {
            listener?.invoke()
        }

    }
}
