/*
 * A card that inflates its own content layout, fills the title, description and image from XML
 * attributes, and can show a pluralized count of projects in progress. The four child views are
 * cached in public properties after inflation. clearTransitionNames and setTransitionNames act on
 * exactly those four views: the first removes their transition names and the second assigns names
 * from string resources.
 */
package com.galtedor.ui.widget.product

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.galtedor.R
import com.galtedor.domain.model.product.ProductSubType
import com.galtedor.ui.utils.animations.TouchFeedbackListener
import com.xmartlabs.swissknife.core.extensions.gone
import com.xmartlabs.swissknife.core.extensions.visible
import kotlinx.android.synthetic.main.view_switch_product_card.view.*
import kotlin.properties.Delegates

class ProductTypeCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyle: Int = R.attr.cardViewStyle)
    : CardView(ContextThemeWrapper(context, R.style.MaterialApp_Card), attrs, defStyle) {

    // Shows the in-progress count for the given sub type, or hides the label when there is nothing in progress
    var numberOfProjectInProgress: Pair<ProductSubType, Int>? by Delegates.observable(null as Pair<ProductSubType, Int>?) { _, _, value ->
        if (value != null && value.second != 0) {
            numberOfProjectsInProgressTextView.visible()
            // Album and SinglePrint.Photo each get their own plural, and every other sub type
            // falls back to the wall art plural.
            val stringRes = when (value.first) {
                ProductSubType.Album -> R.plurals.number_of_albums_in_progress
                ProductSubType.SinglePrint.Photo -> R.plurals.number_of_prints_in_progress
                else -> R.plurals.number_of_wallArt_in_progress
            }
            // The count is passed twice, once to pick the plural form and once as the format
            // argument, so (Album, 3) yields the albums plural filled with 3.
            numberOfProjectsInProgressTextView.text = resources.getQuantityString(stringRes, value.second, value.second)
        } else {
            numberOfProjectsInProgressTextView.gone()
        }
    }

    val imageView: ImageView
    val titleView: TextView
    val descriptionView: TextView
    val contentLayoutView: ViewGroup

    init {
        LayoutInflater.from(this.context).inflate(R.layout.view_switch_product_card, this, true)
        // These lookups resolve against the hierarchy inflated just above, which is why they and
        // bindAttributes must run after inflate.
        imageView = productImageView
        titleView = productNameTextView
        descriptionView = productDescriptionTextView
        contentLayoutView = contentLayout
        bindAttributes(attrs)

        // This runs after the super constructor, so it replaces any radius the card style applied.
        radius = resources.getDimension(R.dimen.card_radius);
        setOnTouchListener(TouchFeedbackListener())
    }

    private fun bindAttributes(attrs: AttributeSet?) {
        val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.ProductCardWidget)
        // A missing attribute yields null, which leaves the text or image empty.
        productNameTextView.text = styledAttributes.getString(R.styleable.ProductCardWidget_productTitle)
        productDescriptionTextView.text = styledAttributes.getString(R.styleable.ProductCardWidget_productDescription)
        productImageView.setImageDrawable(styledAttributes.getDrawable(R.styleable.ProductCardWidget_productImage))
        styledAttributes.recycle()
    }

    fun clearTransitionNames() {
        imageView.transitionName = null
        titleView.transitionName = null
        descriptionView.transitionName = null
        contentLayoutView.transitionName = null
    }

    fun setTransitionNames() {
        imageView.transitionName = resources.getString(R.string.product_card_small_image_transition_name)
        titleView.transitionName = resources.getString(R.string.product_card_title_transition_name)
        descriptionView.transitionName = resources.getString(R.string.product_card_description_transition_name)
        contentLayoutView.transitionName = resources.getString(R.string.product_card_linear_layout_transition_name)
    }
}
