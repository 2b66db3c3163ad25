/*
 * Provides an amount input field that reports typed amounts to an AmountCallback and shows a
 * currency label in the end-icon row, hidden while the field has focus. The init block wires the
 * focus listener, the clear-icon click and the label once. An AmountTextWatcher then handles every
 * text change: non-empty text shows the red clear icon and passes on any value that parses as a
 * BigDecimal, while empty text reports a clear. Tapping the clear icon empties the text, so the
 * clear is reported through the watcher.
 */
package com.galtedor.ui.widget.input

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.Px
import com.galtedor.ui.utils.extensions.toEditable
import com.galtedor.ui.utils.applyTintColorRes
import com.google.android.material.internal.CheckableImageButton
import com.galtedor.R
import java.math.BigDecimal
import kotlin.jvm.internal.Ref
import com.xmartlabs.swissknife.core.extensions.dpToPx
import com.xmartlabs.swissknife.core.extensions.getDrawableCompat

class CustomAmountTextFieldView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = R.attr.textInputStyle
): TextFieldView(context, attrs, defStyle) {
    /**
     * The icon is tinted once and reused; the !! throws if the drawable cannot be loaded.
     */
    private val clearIcon = context.getDrawableCompat(R.drawable.ic_clear)!!
        .applyTintColorRes(R.color.alert_red, context)
    /**
     * Initialisers run in declaration order, so the label exists before the init block attaches
     * it.
     */
    private val currencyLabel = createCurrencyLabel()
    var callback: AmountCallback? = null

    init {
        setupFocusListener()
        setupClearIconListener()
        attachCurrencyLabel()
    }

    // Places the currency label in the same row as the end icon
    private fun attachCurrencyLabel() {
        (findViewById<CheckableImageButton>(R.id.text_input_end_icon).parent as FrameLayout).run {
            (parent as LinearLayout).addView(currencyLabel)
        }
    }

    /**
     * LinearLayout.LayoutParams are used because the label is added to the LinearLayout that holds
     * the end icon's frame.
     */
    private fun createCurrencyLabel(): TextView {
        return TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                gravity = Gravity.CENTER
                marginEnd = labelEndMargin
                bottomMargin = labelBottomMargin
            }
        }
    }

    /**
     * Does nothing when no callback is set.
     */
    private fun notifyCleared() {
        callback?.onAmountCleared()
    }

    private fun showClearIcon() = setEndIconDrawable(clearIcon)

    private fun setupClearIconListener() = setEndIconOnClickListener { clearText() }

    private fun clearText() {
        // Emptying the text runs the watcher's empty branch, which reports onAmountCleared.
        textInputEditText.text = "".toEditable()
    }

    private fun setupFocusListener() {
        textInputEditText.setOnFocusChangeListener { _, hasFocus -> updateLabelVisibility(hasFocus) }
        // The watcher skips exactly one change while this shared flag is true and then resets it;
        // here it starts false, so every change is handled.
        val ignoreChangeMessage = false
        addTextWatcher(AmountTextWatcher(Ref.BooleanRef().apply { element = ignoreChangeMessage }, this))
    }

    private fun updateLabelVisibility(hasFocus: Boolean) {
        // The currency code shows only while the field is unfocused.
        currencyLabel.visibility = if (hasFocus) GONE else VISIBLE
    }

    fun setCurrencyCode(currencyCode: String) {
        currencyLabel.text = currencyCode
    }

    /**
     * onAmountChanged gets only values that parse; onAmountCleared fires whenever the text becomes
     * empty, whether typed away or cleared with the icon.
     */
    interface AmountCallback {
        fun onAmountChanged(amount: BigDecimal)
        fun onAmountCleared()
    }

    companion object {
        @Px private val labelEndMargin = 20.dpToPx
        @Px private val labelBottomMargin = 3.dpToPx
    }

    class AmountTextWatcher constructor(
        private val ref: Ref.BooleanRef,
        private val view: CustomAmountTextFieldView
    ) : TextWatcher {
        /**
         * The flag is checked first, so a skipped change reports nothing. Example: "12.5" reports
         * 12.5, "" reports a clear, and "." shows the clear icon but reports nothing.
         */
        @Synchronized
        override fun afterTextChanged(s: Editable?) {
            when {
                ref.element -> ref.element = false
                s == null || s.isEmpty() -> view.notifyCleared()
                else -> {
                    view.showClearIcon()
                    // Text that is not a decimal, such as a lone ".", reports no amount.
                    s.toString().toBigDecimalOrNull()?.let { view.callback?.onAmountChanged(it) }
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            if (ref.element) {
            }
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (ref.element)  {
            }
        }

    }
}
