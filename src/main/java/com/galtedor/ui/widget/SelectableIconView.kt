/*
 * Draws a tinted icon with a small filled dot beneath it, and the dot appears only while the view
 * is selected. Construction reads the icon and the initial selection from styled attributes and
 * tints a mutated copy of the icon with a color state list. setSelected and setDrawable keep the
 * drawable's state in step with the view's state. onMeasure keeps the given width and derives the
 * height from the icon's aspect ratio plus a fixed strip reserved for the dot. drawIcon and
 * drawIndicator both lay out against that strip.
 */
package com.galtedor.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.Px
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.galtedor.R
import com.xmartlabs.swissknife.core.extensions.dpToPx

class SelectableIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(ContextThemeWrapper(context, R.style.Widget_Galtedor_SelectableIcon), attrs, defStyle) {

    private lateinit var drawable: Drawable
    private val paint: Paint

    init {
        paint = Paint().apply {
            // paintColor is the fill colour of the selection dot.
            color = ContextCompat.getColor(context, paintColor)
            style = Paint.Style.FILL
        }

        this.context.obtainStyledAttributes(attrs, R.styleable.SelectableIconView).apply {
            // Attribute index 0 is the icon and index 1 is the selected flag. Without an icon, the
            // default drawable is used.
            drawable =
                getDrawable(0) ?: ContextCompat.getDrawable(context, R.drawable.ic_selectable_icon_default)!!
            val isSelected = getBoolean(1, false)
            recycle()
            // The drawable is assigned before isSelected because the overridden setSelected writes
            // to the drawable's state.
            this@SelectableIconView.drawable = tintDrawable(drawable)
            this@SelectableIconView.isSelected = isSelected
        }
    }

    private fun drawIndicator(canvas: Canvas) {
        // The circle's centre sits offset plus radius above the bottom padding. With 4 dp and 3
        // dp, the dot spans 4 to 10 dp above the padding, inside the 14 dp strip below the icon.
        canvas.drawCircle(
            width / 2f,
            (height - indicatorOffset - indicatorRadius - paddingBottom).toFloat(),
            indicatorRadius.toFloat(),
            paint
        )
    }

    private fun drawIcon(canvas: Canvas) {
        // The icon is stretched to fill the padded area minus the 14 dp strip. It keeps its aspect
        // ratio only when measurement has already made the area match it.
        drawable.setBounds(
            paddingLeft,
            paddingTop,
            width - paddingRight,
            height - paddingBottom - (indicatorOffset + indicatorRadius) * 2
        )
        drawable.draw(canvas)
    }

    private fun tintDrawable(drawable: Drawable) =
        drawable.mutate().also {
            DrawableCompat.setTintList(it, ContextCompat.getColorStateList(context, tintColor))
        }

    fun setDrawable(drawable: Drawable, setupIsRequired: Boolean) {
        // When setupIsRequired is false, the drawable is used as given, without a tint. Either way
        // it takes on the current selected state.
        this.drawable = if (setupIsRequired) tintDrawable(drawable) else drawable
        this.drawable.state = drawableState
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The dot is drawn first, so the icon paints over it wherever the two overlap.
        if (isSelected) {
            drawIndicator(canvas)
        }
        drawIcon(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Ratio of content width to intrinsic width. For example, a 48x48 drawable in 96 px of
        // content gives 2, so the icon height is 96.
        val horizontalAxisDiff = (measuredWidth - (paddingStart + paddingEnd)) / drawable.intrinsicWidth.toFloat()
        // Space kept below the icon for the selection indicator
        val bottomSpace = (indicatorOffset + indicatorRadius) * 2
        val scaledIntrinsicHeight = drawable.intrinsicHeight * horizontalAxisDiff

        // Only the height is replaced. For example, an icon height of 96 gives 96 plus the 14 dp
        // strip plus the vertical padding.
        setMeasuredDimension(
            measuredWidth,
            (scaledIntrinsicHeight + bottomSpace + paddingTop + paddingBottom).toInt()
        )
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // Passes the new selected state to the drawable so that its colour state list tint
        // switches.
        drawable.state = drawableState
    }

    companion object {
        @ColorRes
        private val paintColor = R.color.selectable_icon_background
        @ColorRes
        private val tintColor = R.color.selectable_icon_tint
        @Px
        private val indicatorOffset = 4.dpToPx
        @Px
        private val indicatorRadius = 3.dpToPx
    }

}
