/*
 * Builds a clickable, focusable menu row by inflating a layout that holds a name label, a quantity
 * label, an icon and a chevron, then fills them from styled XML attributes in the init block. The
 * icon and chevron visibility come from integer attributes, mapped through a private enum to View
 * visibility constants. setEnabled switches the text and tint colours of all four children between
 * two palettes. setSelectedText and name let callers change the labels after construction.
 */
package com.galtedor.ui.widget.menu

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.galtedor.R
import com.xmartlabs.swissknife.core.extensions.dpToPx
import com.xmartlabs.swissknife.core.extensions.visible

class MenuItemView(context: Context, attrs: AttributeSet?, defStyle: Int) : RelativeLayout(context, attrs, defStyle) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        // Indices passed to the TypedArray getters refer to the attributes of R.styleable.MenuItemView
        val a = context.obtainStyledAttributes(attrs, R.styleable.MenuItemView)
        // The layout must be inflated into this view before any findViewById call below; otherwise
        // those lookups find nothing.
        inflate(context, R.layout.view_menu_item_selector, this)

        minimumHeight = 75.dpToPx
        setBackgroundResource(R.drawable.item_background)
        isClickable = true
        isFocusable = true

        findViewById<TextView>(R.id.itemNameTextView).apply {
            // Index 1 is the name, 4 the quantity, 0 the icon drawable, 2 the chevron visibility
            // and 3 the icon visibility, so reordering the styleable's attributes would break
            // these reads.
            text = a.getText(1)
        }

        findViewById<TextView>(R.id.itemQuantityTextView).apply {
            text = a.getText(4)
        }

        // A missing icon attribute gives a null drawable, and setImageDrawable(null) clears the
        // image.
        a.getDrawable(0).let {
            findViewById<ImageView>(R.id.itemIconImageView).setImageDrawable(it)
        }

        findViewById<ImageView>(R.id.itemIconImageView).apply {
            visibility = readIconVisibility(a)
        }

        findViewById<ImageView>(R.id.chevron).apply {
            visibility = readChevronVisibility(a)
        }

        // This must stay after the last read from a, because a recycled TypedArray cannot be read
        // again.
        a.recycle()
    }

    /**
     * The attribute value is used as an ordinal, for example 0 gives VISIBLE and 2 gives GONE. An
     * unset attribute defaults to 0, and a value outside 0..2 throws
     * ArrayIndexOutOfBoundsException.
     */
    private fun readIconVisibility(a: TypedArray): Int {
        val visibilityIndex = a.getInt(3, 0)
        return CustomVisibility.values()[visibilityIndex].viewVisibility
    }

    private fun readChevronVisibility(a: TypedArray): Int {
        val visibilityIndex = a.getInt(2, 0)
        return CustomVisibility.values()[visibilityIndex].viewVisibility
    }

    /**
     * The constructor never calls this, so the initial colours are whatever the layout declares
     * until setEnabled is first called.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        if (enabled) {
            applyEnabledColors()
        } else {
            applyDisabledColors()
        }
    }

    private fun applyEnabledColors() {
        findViewById<TextView>(R.id.itemNameTextView).setTextColor(ContextCompat
                .getColor(context, R.color.dark_blue_two))
        findViewById<ImageView>(R.id.itemIconImageView).setColorFilter(ContextCompat.getColor(context, R.color.gray))
        findViewById<TextView>(R.id.itemQuantityTextView).setTextColor(ContextCompat.getColor(context, R.color.gray))
        findViewById<ImageView>(R.id.chevron).setColorFilter(ContextCompat.getColor(context, R.color.gray))
    }

    private fun applyDisabledColors() {
        findViewById<TextView>(R.id.itemNameTextView).setTextColor(ContextCompat
                .getColor(context, R.color.lightish_blue))
        findViewById<ImageView>(R.id.itemIconImageView).setColorFilter(
                ContextCompat.getColor(context, R.color.lightish_blue))
        findViewById<TextView>(R.id.itemQuantityTextView).setTextColor(
                ContextCompat.getColor(context, R.color.lightish_blue))
        findViewById<ImageView>(R.id.chevron).setColorFilter(
                ContextCompat.getColor(context, R.color.lightish_blue))
    }

    /**
     * This forces the quantity label visible even if its layout or attributes hid it.
     */
    fun setSelectedText(quantity: String) {
        findViewById<TextView>(R.id.itemQuantityTextView).text = quantity
        findViewById<TextView>(R.id.itemQuantityTextView).visible()
    }

    var name: String
        get() = findViewById<TextView>(R.id.itemNameTextView).text.toString()
        set(value) = findViewById<TextView>(R.id.itemNameTextView).run { text = value }

    /**
     * The declaration order must stay VISIBLE, INVISIBLE, GONE because the XML integers index into
     * values().
     */
    private enum class CustomVisibility(val viewVisibility: Int) {
        VISIBLE(View.VISIBLE),
        INVISIBLE(View.INVISIBLE),
        GONE(View.GONE);
    }
}
