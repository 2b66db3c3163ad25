/*
 * A horizontal row that inflates a property name and value label, seeds both from
 * ProductPropertyFieldView attributes 0 and 1, and exposes the value text as a property.
 */
package com.galtedor.ui.widget.product

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.galtedor.R
import com.galtedor.ui.utils.findRequiredView

class ProductPropertyFieldView : LinearLayout {

    private val titleView: TextView
    private val valueView: TextView

    var value: String?
        get() = valueView.text.toString()
        set(value) {
            valueView.text = value
        }

    /**
     * Generates the (context, attrs) constructor that XML inflation calls.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int = 0) : super(
        context,
        attrs,
        defStyle
    ) {
        orientation = HORIZONTAL
        val rootView =
            LayoutInflater.from(context).inflate(R.layout.view_product_property_field, this, true)
        titleView = rootView.findRequiredView(R.id.textViewPropertyName)
        valueView = rootView.findRequiredView(R.id.textViewPropertyValue)

        attrs?.let {
            val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.ProductPropertyFieldView, 0, 0)
            // getString returns null for an absent attribute, leaving the label blank.
            titleView.text =
                typedArray.getString(0)
            valueView.text =
                typedArray.getString(1)
            // The typed array must be recycled once both values are read.
            typedArray.recycle()
        }
    }
}
