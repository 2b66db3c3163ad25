/*
 * Wraps a Material TextInputLayout around an inflated TextInputEditText and forwards the usual
 * text attributes from XML to that inner field. Once inflated, the root of the binding serves as
 * the edit text for every text, input-type and watcher call. The hint is treated as a base string
 * plus an optional trailing asterisk: setError adds the asterisk when there is an error text, and
 * getHint always strips it. In that way the marker never stacks up.
 */
package com.galtedor.ui.widget.input

import android.content.Context
import android.os.Build
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import com.galtedor.R
import com.galtedor.binding.TextInputBinding
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

open class TextFieldView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = R.attr.textInputStyle
) : TextInputLayout(context, attrs, defStyle) {

    private val binding: TextInputBinding

    init {
        // Inflation must happen before setAttributes, because every attribute is applied to the
        // inflated edit text.
        binding = TextInputBinding.inflate(LayoutInflater.from(context), this, true)
        attrs?.run {
            setAttributes(this)
        }
    }

    private fun setAttributes(attrs: AttributeSet) {
        // Only the attributes that are present are applied, so the edit text keeps its own
        // defaults for any attribute missing from XML. The typed array is recycled once all of
        // them have been read.
        context.obtainStyledAttributes(attrs,
                R.styleable.TextFieldView, 0, 0).apply {
            if (hasValue(R.styleable.TextFieldView_android_text))
                textInputEditText.setText(getString(R.styleable.TextFieldView_android_text))
            if (hasValue(R.styleable.TextFieldView_android_imeOptions))
                textInputEditText.imeOptions = getInt(R.styleable.TextFieldView_android_imeOptions, 0)
            if (hasValue(R.styleable.TextFieldView_android_inputType))
                textInputEditText.inputType = getInt(R.styleable.TextFieldView_android_inputType, 0)
            if (hasValue(R.styleable.TextFieldView_android_maxLines))
                textInputEditText.maxLines = getInt(R.styleable.TextFieldView_android_maxLines, 0)
            if (hasValue(R.styleable.TextFieldView_android_singleLine))
                textInputEditText.setSingleLine(getBoolean(R.styleable.TextFieldView_android_singleLine, false))
            if (hasValue(R.styleable.TextFieldView_android_textAppearance)) {
                val id = getResourceId(R.styleable.TextFieldView_android_textAppearance, 0)
                // Before API 23, only the Context overload of setTextAppearance exists.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    @Suppress("deprecation")
                    textInputEditText.setTextAppearance(context, id)
                } else {
                    textInputEditText.setTextAppearance(id)
                }
            }
            if (hasValue(R.styleable.TextFieldView_android_background)) {
                val id = getResourceId(R.styleable.TextFieldView_android_background, 0)
                textInputEditText.setBackgroundResource(id)
            }
        }.recycle()
    }

    fun addTextWatcher(watcher: TextWatcher) {
        textInputEditText.addTextChangedListener(watcher)
    }

    fun enablePasswordMode() {
        textInputEditText.transformationMethod = PasswordTransformationMethod.getInstance()
    }

    /**
     * Removes only a single trailing asterisk, so the base hint comes back even after setError has
     * marked it.
     */
    override fun getHint(): CharSequence? =
        super.getHint()?.removeSuffix("*")

    fun getInputType() = textInputEditText.inputType

    override fun setHint(hint: CharSequence?) {
        super.setHint(hint)
    }

    fun setInputType(type: Int) {
        textInputEditText.inputType = type
    }

    /**
     * The hint becomes the base hint plus "*" while the error is non-empty. Example: hint "Phone"
     * with error "Required" gives "Phone*". A later setError(null) reads "Phone" back through
     * getHint and sets it unchanged.
     */
    override fun setError(errorText: CharSequence?) {
        super.setError(errorText)

        super.setHint(getHint()?.let { if (errorText?.isNotEmpty() == true) "$it*" else it })
    }

    /**
     * Skipping identical values keeps setText from firing text watchers and moving the cursor when
     * nothing changed.
     */
    var text: String?
        get() = textInputEditText.text.toString()
        set(value) {
            if (value != textInputEditText.text.toString())
                textInputEditText.setText(value)
        }

    /**
     * Relies on the root of the inflated layout being a TextInputEditText.
     */
    val textInputEditText: TextInputEditText
        get() =
            binding.root

}
