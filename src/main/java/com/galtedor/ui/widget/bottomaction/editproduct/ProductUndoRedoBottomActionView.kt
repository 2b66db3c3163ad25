/*
 * Configures the shared two-option bottom bar for undo and redo with a header. It forwards header
 * and option taps to the optional callback and lets the caller enable or disable each option.
 */
package com.galtedor.ui.widget.bottomaction.editproduct

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.galtedor.R

class ProductUndoRedoBottomActionView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : TwoOptionBottomActionView(context, attrs, defStyleAttr) {
    override fun optionAt(index: Int): OptionItem = DesignOptions.values()[index]

    override val headerIcon: Int
        get() = R.drawable.filled_background

    override fun hasHeader(): Boolean {
        return true
    }

    var callback: UndoRedoCallback? = null

    override fun onHeaderClick() {
        callback?.onHeaderClick()
    }

    override fun onOptionClick(option: OptionItem) {
        when (option) {
            DesignOptions.UNDO -> callback?.onUndo()
            DesignOptions.REDO -> callback?.onRedo()
        }
    }

    private enum class DesignOptions(override val title: Int, override val drawable: Int) : OptionItem {
        UNDO(R.string.undo, R.drawable.ic_undo), REDO(R.string.redo, R.drawable.ic_redo)
    }

    interface UndoRedoCallback {
        fun onHeaderClick()
        fun onUndo()
        fun onRedo()
    }

    /**
     * Undo is declared first in the enum, so it is bound to option0TextView; reordering the enum
     * would make this toggle redo instead.
     */
    fun setUndoButtonEnabled(enabled: Boolean) {
        findViewById<AppCompatTextView>(R.id.option0TextView).isEnabled = enabled
    }

    /**
     * The view is looked up by id on each call rather than kept in a field; this id is slot 1,
     * which holds redo.
     */
    fun setRedoButtonEnabled(enabled: Boolean) {
        findViewById<AppCompatTextView>(R.id.option1TextView).isEnabled = enabled
    }
}
