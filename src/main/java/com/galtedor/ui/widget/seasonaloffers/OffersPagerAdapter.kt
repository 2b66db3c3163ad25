/*
 * Builds one slider page per OffersItem. Each page view is inflated from the given layout, added
 * to the pager container, bound to its item's texts and image, and returned as the page's key
 * object. The whole item list is replaced through setItems, which also notifies observers such as
 * LoopingPagerAdapter. Images load through Coil with a placeholder and rounded corners.
 */
package com.galtedor.ui.widget.seasonaloffers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.Px
import androidx.viewpager.widget.PagerAdapter
import coil.loadAny
import coil.transform.RoundedCornersTransformation
import com.galtedor.App
import com.galtedor.R
import com.galtedor.core.utils.replaceAllElements

class OffersPagerAdapter(@LayoutRes private val layoutRes: Int) : PagerAdapter() {

    companion object {

        /**
         * Read once, through App.instance, when the companion is first used.
         */
        @Px
        private val imageCornerRadius = App.instance.resources.getDimension(R.dimen.activity_horzontal_margin)
    }

    private val items = ArrayList<OffersItem>()

    /**
     * Views are looked up inside the page view, so the layout must contain imageView, titleView
     * and subtitleView.
     */
    private fun bindItem(view: View, item: OffersItem) = view.run {
        val imageView = findViewById<ImageView>(R.id.imageView).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        val titleView = findViewById<TextView>(R.id.titleView)
        val subtitleView = findViewById<TextView>(R.id.subtitleView)

        // Coil shows the placeholder until the image loads and rounds all four corners by the same
        // radius.
        imageView.loadAny(item.imageUrl) {
            placeholder(R.drawable.crop_placeholder)
            transformations(
                RoundedCornersTransformation(
                    imageCornerRadius,
                    imageCornerRadius,
                    imageCornerRadius,
                    imageCornerRadius
                )
            )
        }
        titleView.text = item.title
        subtitleView.text = item.subtitle
    }

    fun setItems(items: List<OffersItem>?) {
        this.items.replaceAllElements(items)
        notifyDataSetChanged()
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getCount() = items.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Inflated with attachToRoot false and then added explicitly, so the returned object is
        // the page view itself, which isViewFromObject compares and destroyItem removes.
        val offerView = LayoutInflater.from(container.context)
            .inflate(layoutRes, container, false)

        container.addView(offerView)
        bindItem(offerView, items[position])

        return offerView
    }

    /**
     * Returns a non-null empty title, which satisfies the non-null assertion in
     * LoopingPagerAdapter.
     */
    override fun getPageTitle(position: Int): CharSequence = ""

    override fun isViewFromObject(view: View, obj: Any) = view == obj
}
