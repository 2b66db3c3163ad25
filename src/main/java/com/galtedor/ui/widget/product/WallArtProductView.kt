/*
 * A constraint-layout card whose content comes from a CardItemBinding inflated with this view as
 * parent. It exposes the binding's root, title, subtitle and thumbnail under the same property
 * names that ProductTypeCardView uses. Like that card, it installs a touch feedback listener and
 * can clear or assign transition names on those four views.
 */
package com.galtedor.ui.widget.product

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galtedor.R
import com.galtedor.binding.CardItemBinding
import com.galtedor.ui.utils.animations.TouchFeedbackListener
import com.xmartlabs.swissknife.core.extensions.layoutInflater

class WallArtProductView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyle: Int = R.attr.cardViewStyle)
    : ConstraintLayout(ContextThemeWrapper(context, R.style.MaterialApp_Card), attrs, defStyle) {

    val contentView: CardItemBinding = CardItemBinding.inflate(context.layoutInflater, this)
    /**
     * These are getters, so each read returns the binding's view rather than a separately stored
     * reference.
     */
    val contentLayoutView: View get() = contentView.root
    val descriptionView: TextView get() = contentView.subtitle
    val imageView: ImageView get() = contentView.thumb
    val titleView: TextView get() = contentView.title

    init {
        setOnTouchListener(TouchFeedbackListener())
    }

    fun clearTransitionNames() {
        imageView.transitionName = null
        titleView.transitionName = null
        descriptionView.transitionName = null
        contentLayoutView.transitionName = null
    }

    fun setTransitionNames() {
        // This uses the same string resources as ProductTypeCardView, so either card type carries
        // identical transition names.
        imageView.transitionName = resources.getString(R.string.product_card_small_image_transition_name)
        titleView.transitionName = resources.getString(R.string.product_card_title_transition_name)
        descriptionView.transitionName = resources.getString(R.string.product_card_description_transition_name)
        contentLayoutView.transitionName = resources.getString(R.string.product_card_linear_layout_transition_name)
    }
}
