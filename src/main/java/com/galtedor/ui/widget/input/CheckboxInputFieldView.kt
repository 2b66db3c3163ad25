/*
 * Titled option row with a subtitle that shows selection by switching the title font between bold
 * and light. Attributes from the CheckboxInputFieldView styleable set the title, subtitle and
 * initial selected state during construction. The widget style is applied through a
 * ContextThemeWrapper around the given context.
 */
package com.galtedor.ui.widget.input

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.galtedor.R
import com.galtedor.binding.ImageHeaderBinding

class CheckboxInputFieldView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    ContextThemeWrapper(context, R.style.Widget_Galtedor_CheckboxInputField),
    attrs,
    defStyleAttr
) {

    /**
     * Inflates the layout with this view as parent, so title and subtitle become children of this
     * ConstraintLayout.
     */
    private val viewBinding = ImageHeaderBinding.inflate(LayoutInflater.from(this.context), this)

    var subtitle: CharSequence
        get() = viewBinding.subtitle.text
        set(value) {
            viewBinding.subtitle.text = value
        }

    var title: CharSequence
        get() = viewBinding.title.text
        set(value) {
            viewBinding.title.text = value
        }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // Font loading is skipped in the layout editor preview.
        if (!isInEditMode) {
            val fontResId = if (selected) R.font.helvetica_bold else R.font.helvetica_light
            viewBinding.title.typeface = ResourcesCompat.getFont(context, fontResId)
        }
    }

    init {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.CheckboxInputFieldView,
            0,
            0
        )
        // attribute indices: 2 title, 1 subtitle, 0 selected
        viewBinding.title.text = typedArray.getText(2)
        viewBinding.subtitle.text = typedArray.getText(1)
        // Goes through setSelected, so the title font already matches the initial state.
        isSelected = typedArray.getBoolean(0, false)
        typedArray.recycle()
    }
}
