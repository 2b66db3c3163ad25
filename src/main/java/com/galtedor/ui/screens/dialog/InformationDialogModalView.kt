/*
 * Builds an information modal whose title, description, button texts and alert styling come from
 * XML attributes or code. Each property reads and writes the inflated views directly, and the init
 * block runs after the property initializers, pushing the XML values through the same setters.
 */
package com.galtedor.ui.screens.dialog

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.view.LayoutInflater
import com.galtedor.R
import com.galtedor.ui.widget.ButtonWithShadowSupport
import com.galtedor.databinding.InformationDialogModalBinding

class InformationDialogModalView @JvmOverloads constructor(context: Context,
                                                           attrs: AttributeSet? = null,
                                                           defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {
    /**
     * attachToRoot true adds the inflated layout as children of this FrameLayout.
     */
    val contentViewBinding = InformationDialogModalBinding.inflate(LayoutInflater.from(context),
                                                                   this,
                                                                   true)

    var description: String
        get() = contentViewBinding.descriptionTextView.text.toString()
        set(value) = contentViewBinding.descriptionTextView.setText(value)

    var primaryButtonText: String
        get() = contentViewBinding.primaryButton.getText().toString()
        set(value) = contentViewBinding.primaryButton.setText(value)

    var secondaryButtonText: String?
        get() = contentViewBinding.secondaryButton.getText().toString()
        set(value) {
            // A null value hides the button with GONE, freeing its layout space; any non-null
            // string, even an empty one, shows it.
            contentViewBinding.secondaryButton.visibility = if (value == null) GONE else VISIBLE
            contentViewBinding.secondaryButton.setText(value)
        }

    var title: String?
        get() = contentViewBinding.titleTextView.text.toString()
        set(value) {
            contentViewBinding.titleTextView.visibility = if (value == null) GONE else VISIBLE
            contentViewBinding.titleTextView.text = value
        }

    var alertMode = false
        set(value) {
            // applyButtonType runs only on a change, so the initial false never restyles the
            // button; true gives PRIMARY, a later false gives THIRD.
            if (value != field) {
                field = value
                contentViewBinding.primaryButton.applyButtonType(if (value) ButtonWithShadowSupport.ButtonType.PRIMARY else ButtonWithShadowSupport.ButtonType.THIRD)
            }
        }

    var primaryButtonClickListener: (() -> Unit)? = null
        set(value) {
            field = value
            // Setting null still installs a listener, which then does nothing instead of clearing
            // the button's listener.
            contentViewBinding.primaryButton.setOnClickListener {
                value?.invoke()
            }
        }

    var secondaryButtonClickListener: (() -> Unit)? = null
        set(value) {
            field = value
            contentViewBinding.secondaryButton.setOnClickListener {
                value?.invoke()
            }
        }

    init {
        // With null attrs, as when built from code, each getText returns null and the defaults
        // below apply.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.InformationDialogModalView, 0, 0)
        // attribute indices: 0 alert mode, 1 description, 2 primary text, 3 secondary text, 4 title
        title = ta.getText(4)?.toString()
        description = ta.getText(1)?.toString() ?: ""
        primaryButtonText = ta.getText(2)?.toString() ?: ""
        secondaryButtonText = ta.getText(3)?.toString()
        alertMode = ta.getBoolean(0, false)
        // recycle returns the TypedArray to its pool, so it must come after the last read.
        ta.recycle()
    }
}
