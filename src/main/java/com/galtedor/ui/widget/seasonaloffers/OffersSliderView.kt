/*
 * Assembles the offers slider: it inflates a layout holding a ViewPager and a page indicator,
 * wraps an OffersPagerAdapter in a LoopingPagerAdapter and hands the pager to the indicator.
 * Setting items pushes them to the adapter, shows or hides both views, and moves to the first real
 * page. showNextOffer advances one page with animation, wrapping the index by the page count.
 */
package com.galtedor.ui.widget.seasonaloffers

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.core.content.withStyledAttributes
import androidx.viewpager.widget.ViewPager
import com.galtedor.R
import com.galtedor.ui.utils.visibleWidthDividedBy
import kotlin.properties.Delegates

class OffersSliderView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr) {

    @LayoutRes
    private var layoutRes = 0
    private lateinit var rootView: View
    private lateinit var viewPager: ViewPager
    private lateinit var pageIndicator: CircularCirclePageIndicator
    private lateinit var offersAdapter: OffersPagerAdapter

    /**
     * The observer fires only on assignment after construction, so the lateinit views are set by
     * then; INVISIBLE keeps the slider's space while empty.
     */
    var items by Delegates.observable(emptyList<OffersItem>()) { _, _, new ->
        offersAdapter.setItems(new)
        if (new.isNotEmpty()) {
            viewPager.visibility = View.VISIBLE
            pageIndicator.visibility = View.VISIBLE
            // Index 1 is the first real page, since index 0 holds the edge copy added by
            // LoopingPagerAdapter.
            viewPager.setCurrentItem(1, false)
        } else {
            viewPager.visibility = View.INVISIBLE
            pageIndicator.visibility = View.INVISIBLE
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        visibleWidthDividedBy(this, 1f)

        context.withStyledAttributes(attrs, R.styleable.OffersSliderView) {
            // Index 0 of the OffersSliderView styleable picks the page layout, defaulting to
            // offers_item.
            layoutRes = getResourceId(0, R.layout.offers_item)
        }

        rootView = LayoutInflater.from(context).inflate(R.layout.view_offers_slider, this, false)
        removeAllViews()
        // Both -1 values are MATCH_PARENT, so the inflated layout fills this frame.
        addView(rootView, LayoutParams(-1, -1))

        viewPager = rootView.findViewById(R.id.viewPager)
        pageIndicator = rootView.findViewById(R.id.pageIndicator)

        offersAdapter = OffersPagerAdapter(layoutRes).apply {
            setItems(this@OffersSliderView.items)
        }
        viewPager.adapter = LoopingPagerAdapter(offersAdapter)
        pageIndicator.setViewPager(viewPager)
    }

    fun addPageChangeListener(listener: ViewPager.OnPageChangeListener) {
        viewPager.addOnPageChangeListener(listener)
    }

    fun showNextOffer() {
        if (viewPager.adapter!!.count > 0) {
            // With count 5, from 3 it scrolls to 4; from 4 the modulo gives 0.
            viewPager.setCurrentItem(
                (viewPager.currentItem + 1) % viewPager.adapter!!.count,
                true
            )
        }
    }
}
