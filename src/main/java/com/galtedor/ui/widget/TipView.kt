/*
 * Builds a tip bubble: a ShadowLayout with a fixed shadow color that wraps one centered text view.
 * The text, icon padding and up to four compound icons come from the TipView styleable attributes.
 * Each icon is tinted white when tinting is on for the whole view or for that icon alone. After
 * inflation, callers can change the text or replace the icons with a single left icon.
 */
package com.galtedor.ui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.galtedor.R
import com.gigamole.library.ShadowLayout

class TipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ShadowLayout(context, attrs, defStyle) {

    private val tintEnabled: Boolean
    private val bottomIconTinted: Boolean
    private val tintEndIcon: Boolean
    private val tintStartIcon: Boolean
    private val tintTopIcon: Boolean

    private val textView: TextView

    init {
        // The shadow color comes from a fixed color resource and is set before any XML attribute
        // is read, so layouts cannot override it.
        setShadowColor(ContextCompat.getColor(context, shadowColorRes))

        val ta = context.obtainStyledAttributes(attrs, R.styleable.TipView)

        // Attributes are read by raw index into R.styleable.TipView, so each number must match the
        // position of the intended entry in that styleable. The global flag defaults to true, so
        // the per-icon flags only change anything when it is turned off.
        tintEnabled = ta.getBoolean(6, true)
        bottomIconTinted = ta.getBoolean(9, false)
        tintEndIcon = ta.getBoolean(8, false)
        tintStartIcon = ta.getBoolean(10, false)
        tintTopIcon = ta.getBoolean(7, false)

        // The theme wrapper provides the widget style, and the text appearance set next then
        // overrides its text attributes.
        textView = AppCompatTextView(ContextThemeWrapper(context, R.style.Widget_AppTheme_TextView_Body2)).apply {
            TextViewCompat.setTextAppearance(this, R.style.TextAppearance_Material_Body1)
            compoundDrawablePadding = ta.getDimension(
                3,
                0F
            ).toInt()
            gravity = Gravity.CENTER
            text = ta.getString(0)
            // Lets pressed and other states of the tip container reach the text view and its
            // drawables.
            isDuplicateParentStateEnabled = true

            // Drawables in left, top, right, bottom order
            val drawableBottom = ta.getDrawable(4)
                ?.applyTint(bottomIconTinted)

            val drawableStart = ta.getDrawable(1)
                ?.applyTint(tintStartIcon)

            val drawableEnd = ta.getDrawable(5)
                ?.applyTint(tintEndIcon)

            val drawableTop = ta.getDrawable(2)
                ?.applyTint(tintTopIcon)

            setCompoundDrawablesWithIntrinsicBounds(
                drawableBottom,
                drawableStart,
                drawableEnd,
                drawableTop
            )
        }
        // The text view wraps its content inside the shadow layout.
        addView(textView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        // Recycled only after the last attribute read in the apply block, because the TypedArray
        // must not be used afterwards.
        ta.recycle()
    }

    /**
     * Delegates to the inner text view, so setting it replaces the text given in XML.
     */
    var text: CharSequence
        get() = textView.text
        set(value) {
            textView.text = value
        }

    /**
     * Replaces all four compound drawables, so any top, right or bottom icon from XML is cleared.
     * A null id clears the left icon too. Tinting here depends only on tintDrawable and ignores
     * the XML tint flags.
     */
    fun setLeftDrawable(@DrawableRes drawableRes: Int?, tintDrawable: Boolean) {
        val drawable = drawableRes?.let { id ->
            ContextCompat.getDrawable(context, id)
                ?.also { if (tintDrawable) it.setTint(tintColor) }
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
    }

    /**
     * Tints the drawable in place and returns the same instance, so it can be chained after the
     * nullable getDrawable calls.
     */
    private fun Drawable.applyTint(tint: Boolean): Drawable {
        if (tintEnabled || tint) setTint(tintColor)
        return this
    }

    companion object {
        @ColorRes
        private val shadowColorRes = R.color.background_tip

        @ColorInt
        private val tintColor = Color.WHITE
    }
}
