/*
 * Row of options where clicking a child selects it and deselects every other child.
 */
package com.galtedor.ui.widget.input

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.core.view.forEach
import androidx.core.view.get

class OneOptionSelectedCheckboxViewGroup @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private fun setSelectedItem(child: View) {
        children.filter { it != child }
            .forEach { it.isSelected = false }
        child.isSelected = true
    }

    fun getSelectedChild(): View? {
        // Returns the first selected child, or null when none is.
        return children.indexOfFirst { it.isSelected }
            .takeIf { it != -1 }
            ?.let { get(it) }
    }

    init {
        // Posted so listeners are attached after the inflated children exist; children added later
        // get no listener.
        post {
            forEach { option ->
                option.setOnClickListener(this::setSelectedItem)
            }
        }
    }
}
