/*
 * Base class for a bottom bar with exactly two tappable options and an optional header.
 * Construction inflates the layout, binds slots 0 and 1 from optionAt, and then shows or hides the
 * header according to hasHeader. Because these overridable members are called from the base
 * constructor, before subclass properties are initialized, overrides should return constants.
 * Later taps are routed to onOptionClick with the bound item, or to onHeaderClick.
 */
package com.galtedor.ui.widget.bottomaction.editproduct

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.galtedor.R
import com.galtedor.binding.ViewProductTwoOptionsBottomActionBinding
import com.galtedor.ui.utils.showView
import com.galtedor.ui.utils.extensions.setCompoundDrawables
import com.galtedor.ui.widget.ShadowFrameLayout
import com.xmartlabs.swissknife.core.extensions.applyPadding
import com.xmartlabs.swissknife.core.extensions.gone
import com.xmartlabs.swissknife.core.extensions.visible

abstract class TwoOptionBottomActionView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ShadowFrameLayout(context, attrs, defStyleAttr) {
    private val option0: OptionItem
        get() = optionAt(0)
    private val option1: OptionItem
        get() = optionAt(1)
    protected abstract fun hasHeader(): Boolean

    // Option shown at the given position (0 or 1)
    protected abstract fun optionAt(index: Int): OptionItem

    /**
     * Property initializers and init blocks run in source order, so this must stay above init;
     * moved below, it would still be unset when init binds the options.
     */
    private val viewHolder = ViewProductTwoOptionsBottomActionBinding.inflate(LayoutInflater.from(context)).also { addView(it.root) }

    init {
        bindOption(viewHolder.option0TextView, option0)
        bindOption(viewHolder.option1TextView, option1)
        setupViews()
    }

    private fun setupViews() {
        // The header branch wires the action button and loads headerIcon, skipping the icon when
        // it is null or the drawable cannot be resolved. The no-header branch instead adds top
        // padding from a dimension resource to the root container.
        if (hasHeader()) {
            viewHolder.actionButton.setOnClickListener { onHeaderClick() }
            listOf(viewHolder.option0TextView, viewHolder.option1TextView).forEach { showView(it) }

            viewHolder.headerContainerView.visible()
            headerIcon?.let {
                ContextCompat.getDrawable(context, it)?.let {
                    viewHolder.iconView.setDrawable(it, true)
                    viewHolder.iconView.isSelected = true
                }
            }
        } else {
            listOf(viewHolder.option0TextView, viewHolder.option1TextView).forEach { showView(it) }
            viewHolder.rootContainer.applyPadding(top = resources.getDimension(R.dimen.bottom_action_button_extra_top_margin).toInt())
            viewHolder.headerContainerView.gone()
        }
    }

    @get:DrawableRes
    protected open val headerIcon: Int?
        get() = null

    protected open fun onHeaderClick() {}
    protected abstract fun onOptionClick(option: OptionItem)

    /**
     * Each listener captures the item itself, so onOptionClick receives the same enum constant
     * that subclasses match in their when.
     */
    private fun bindOption(textView: TextView, option: OptionItem) {
        textView.setText(option.title)
        textView.setCompoundDrawables(drawableTop = option.drawable)
        textView.setOnClickListener { onOptionClick(option) }
    }

    interface OptionItem {
        @get:StringRes
        val title: Int

        @get:DrawableRes
        val drawable: Int
    }
}
