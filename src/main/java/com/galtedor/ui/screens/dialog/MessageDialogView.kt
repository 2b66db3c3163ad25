/*
 * Custom view holding a message dialog's title, description and up to two buttons, inflated from
 * its own layout at construction. Each property reads or writes the inflated child views through
 * findViewById, so the layout must be in place before any property is used. Click lambdas are
 * stored in fields and wrapped in small OnClickListener classes. alertMode switches the primary
 * button's visual type.
 */
package com.galtedor.ui.screens.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.galtedor.R
import com.galtedor.ui.widget.ButtonWithShadowSupport

class MessageDialogView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    private var primaryClickListener: (() -> Unit)? = null
    private var secondaryClickListener: (() -> Unit)? = null

    /**
     * The initializer writes the backing field without running the setter, so the primary button
     * keeps its layout-defined type until the value first changes; true applies PRIMARY and false
     * applies THIRD.
     */
    var alertMode: Boolean = false

        set(value) {
            // Setting the current value again does nothing, so the button type is not reapplied.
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

    var description: String
        get() = findViewById<TextView>(R.id.descriptionTextView).text.toString()
        set(value) {
            findViewById<TextView>(R.id.descriptionTextView).text = value
        }

    /**
     * A listener is installed even when value is null; clicks then invoke nothing.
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
     * A null value hides the secondary button with GONE, and any non-null value shows it.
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
     * A null value hides the title view; the getter still returns a string, because TextView shows
     * empty text after text is set to null.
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
     * Inflation adds the layout as children of this FrameLayout, which the findViewById calls in
     * every property depend on.
     */
    init {
        // Message dialog layout resource
        inflate(context, R.layout.view_message_dialog, this)
    }

    /**
     * The lambda is captured when the listener is built, so a later assignment replaces the whole
     * listener object.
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
