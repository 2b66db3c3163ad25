/*
 * Renders OptionItem rows in a RecyclerView list. Each bind sets the title, background, selection
 * state and text color from the item and its position. Position 0 gets its own background, and
 * selection is decided by matching the item's wrapped value against selectedValue. A second pass
 * may recolor removal and deletion rows when highlightDanger is on.
 */
package com.galtedor.ui.screens.dialog.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galtedor.R
import com.galtedor.ui.screens.base.ClickableListAdapter
import com.galtedor.ui.screens.base.context
import com.galtedor.ui.screens.base.getDrawable
import com.galtedor.ui.screens.base.resources
import com.xmartlabs.swissknife.core.extensions.enable
import com.xmartlabs.swissknife.core.extensions.getColorCompat

internal class OptionAdapter<E, T : OptionItem<E>> :
    ClickableListAdapter<T, OptionAdapter<E, T>.OptionViewHolder>() {

    private var selectedValue: E? = null

    /**
     * Read at bind time, so a change only shows on rows bound after it.
     */
    public var highlightDanger: Boolean = false

    public override fun getItem(position: Int): T {
        return super.getItem(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        val v: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_option_item, parent, false)
        return OptionViewHolder(v)
    }

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = getItem(position)
        // Uses equality of the wrapped values, so two rows wrapping equal values would both show
        // as selected.
        holder.bind(item, selectedValue == item.item, position == 0)
    }

    internal inner class OptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(option: T, selected: Boolean, first: Boolean) {
            itemView.findViewById<TextView>(R.id.title).text = option.title
            itemView.background = getDrawable(backgroundRes(first))
            itemView.isSelected = selected

            // The default color comes from dangerOption and must be set before applyDangerTint,
            // which may overwrite it.
            itemView.findViewById<TextView>(R.id.title).setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    if (option.dangerOption) R.color.alert_red else R.color.black
                )
            )

            // restyle the option if its title is one of two specific strings
            applyDangerTint()
        }

        private fun applyDangerTint() {
            // Both conditions must hold, and the title must equal the resource string exactly, so
            // a title with extra text keeps its default color.
            if (highlightDanger && (
                    itemView.findViewById<TextView>(R.id.title).text == resources.getString(R.string.option_remove) ||
                        itemView.findViewById<TextView>(R.id.title).text == resources.getString(R.string.option_delete)
                    )
            ) {
                itemView.enable()

                itemView.findViewById<TextView>(R.id.title).setTextColor(
                    context.getColorCompat(R.color.danger_highlight)
                )
            }
        }

        @DrawableRes
        private fun backgroundRes(first: Boolean): Int = if (first) R.drawable.bg_option_first else R.drawable.bg_option_item
    }
}
