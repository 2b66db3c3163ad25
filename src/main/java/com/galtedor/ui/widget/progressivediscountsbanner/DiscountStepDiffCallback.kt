/*
 * Tells the list differ how to match discount steps across updates: a step keeps its identity by
 * type, discount and currency, and counts as changed only when its unlocked state or remaining
 * amount differs.
 */
package com.galtedor.ui.widget.progressivediscountsbanner

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil

class DiscountStepDiffCallback : DiffUtil.ItemCallback<ProgressiveDiscountStepInfo>() {

    override fun areItemsTheSame(oldItem: ProgressiveDiscountStepInfo, newItem: ProgressiveDiscountStepInfo): Boolean {
        return oldItem.type == newItem.type &&
            oldItem.discount == newItem.discount &&
            oldItem.currencyCode == newItem.currencyCode
    }

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: ProgressiveDiscountStepInfo, newItem: ProgressiveDiscountStepInfo): Boolean {
        // If the remaining amount drops from 30 to 10, the row stays the same item and is only
        // rebound with new text.
        return oldItem.isUnlocked == newItem.isUnlocked && oldItem.remaining == newItem.remaining
    }


}
