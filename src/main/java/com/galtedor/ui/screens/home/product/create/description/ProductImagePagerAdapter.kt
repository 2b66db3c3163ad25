/*
 * Supplies a ViewPager with a fixed set of drawable pictures for one product subtype. The list is
 * picked once when the adapter is built and never changes. Each page is a new center-cropped
 * ImageView that fills its container, and its image is loaded asynchronously by Coil. The
 * ImageView itself is the page key returned by instantiateItem. That is why isViewFromObject
 * compares by identity and destroyItem can remove the key straight from the container.
 */
package com.galtedor.ui.screens.home.product.create.description

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.PagerAdapter
import coil.imageLoader
import coil.request.ImageRequest
import com.galtedor.R
import com.galtedor.domain.model.product.ProductSubType

/**
 * Binds product images to [ViewPager].
 *
 * @param productType type of the product wanted to show pictures of.
 */
class ProductImagePagerAdapter(
    productType: ProductSubType
) : PagerAdapter() {

    @DrawableRes
    private val imageResIds: List<Int> = when (productType) {
        ProductSubType.Album -> {
            listOf(
                R.drawable.product_photo_album_1,
                R.drawable.product_photo_album_2,
                R.drawable.product_photo_album_3,
                R.drawable.product_photo_album_4
            )
        }
        ProductSubType.SinglePrint.ClearFrame -> {
            listOf(
                R.drawable.product_photo_clear_frame_1,
                R.drawable.product_photo_clear_frame_2,
                R.drawable.product_photo_clear_frame_3,
                R.drawable.product_photo_clear_frame_4
            )
        }
        ProductSubType.SinglePrint.Foam -> {
            listOf(
                R.drawable.product_photo_foam_catrix_1,
                R.drawable.product_photo_foam_catrix_2,
                R.drawable.product_photo_foam_catrix_3,
                R.drawable.product_photo_foam_catrix_4
            )
        }
        ProductSubType.SinglePrint.Panel -> {
            listOf(
                R.drawable.product_photo_panel_1,
                R.drawable.product_photo_panel_2,
                R.drawable.product_photo_panel_3,
                R.drawable.product_photo_panel_4
            )
        }
        ProductSubType.SinglePrint.Poster -> {
            listOf(
                R.drawable.product_photo_poster_1,
                R.drawable.product_photo_poster_2,
                R.drawable.product_photo_poster_3,
                R.drawable.product_photo_poster_4
            )
        }
        ProductSubType.SinglePrint.Photo -> {
            listOf(
                R.drawable.product_photo_prints_1,
                R.drawable.product_photo_prints_2,
                R.drawable.product_photo_prints_3,
                R.drawable.product_photo_prints_4
            )
        }
    }

    /**
     * Returns the amount of available pictures.
     */
    override fun getCount(): Int = imageResIds.size

    /**
     * Creates an image view for the picture at [position] and adds it to the [container].
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view: ImageView = AppCompatImageView(container.context)
        view.scaleType = ImageView.ScaleType.CENTER_CROP
        // The position must lie in 0 until getCount(). Any other value throws
        // IndexOutOfBoundsException.
        val imageResId = imageResIds[position]

        // enqueue returns at once, so the page may appear empty until Coil delivers the drawable
        // to this view.
        view.loadImage(imageResId)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // The page has to be added to the container here, because the pager does not add it
        // itself.
        container.addView(view)

        return view
    }

    /**
     * Loads the drawable [imageResId] into this view.
     */
    private fun ImageView.loadImage(@DrawableRes imageResId: Int) =
        context.imageLoader.enqueue(ImageRequest.Builder(this.context)
            .data(imageResId)
            .target(this)
            .build()
        )

    /**
     * A page matches only the exact view that instantiateItem returned for it.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The key is the view that instantiateItem returned, so the cast to View holds for pages
        // this adapter made.
        container.removeView(`object` as View)
    }
}
