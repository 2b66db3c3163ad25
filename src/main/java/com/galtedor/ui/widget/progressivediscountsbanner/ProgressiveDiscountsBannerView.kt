/*
 * Shows the discount steps as a vertical list. The view inflates a RecyclerView into itself, and
 * init attaches a linear layout manager and a single adapter. Callers push new steps through
 * setupDiscountInfo, which hands them to that adapter.
 */
package com.galtedor.ui.widget.progressivediscountsbanner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.galtedor.binding.ViewRecyclerListBinding

/**
 * Displays info about additional discounts when increasing the order amount
 */
class ProgressiveDiscountsBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val binding: ViewRecyclerListBinding = ViewRecyclerListBinding.inflate(LayoutInflater.from(context), this, true)
    private val adapter: ProgressiveDiscountsAdapter = ProgressiveDiscountsAdapter()

    init {
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(context)
            // The qualified this is needed because, inside with, the bare name would mean the
            // RecyclerView's own adapter property.
            adapter = this@ProgressiveDiscountsBannerView.adapter
        }
    }


    fun setupDiscountInfo(stepsInfo: List<ProgressiveDiscountStepInfo>?) {
        adapter.submitList(stepsInfo)
    }

}
