/*
 * Splits photos paired with usage counts into two sections, count zero and count above zero, each
 * drawn as a full-width header over a staggered grid of photo cells. setPhotos groups the incoming
 * list, keeps the current sections when both groups are unchanged, and otherwise rebuilds them and
 * refreshes the whole list. Each section binds its headers and cells through the holders defined
 * here. Cell clicks report the bound photo to the two listener properties. The
 * showPhotosUsageCounter flag is read at bind time, so changing it redraws every cell.
 */
package com.galtedor.ui.widget.photo

import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import coil.load
import com.galtedor.App
import com.galtedor.domain.model.photo.Photo
import com.galtedor.ui.utils.findOptionalView
import com.galtedor.ui.utils.findRequiredView
import com.galtedor.ui.utils.recyclerview.sectioned.BaseSectionedRecyclerViewAdapter
import com.galtedor.ui.widget.proportional.ProportionalImageView
import com.galtedor.R
import com.xmartlabs.swissknife.core.extensions.gone
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import kotlin.properties.Delegates

class PhotosAdapter : BaseSectionedRecyclerViewAdapter<Pair<Photo, Int>>() {
    /**
     * Any assignment refreshes the whole list, even one that keeps the same value.
     */
    var showPhotosUsageCounter by Delegates.observable(false) { _, _, _ ->
        notifyDataSetChanged()
    }

    var clickListener: ((View, Photo) -> Unit)? = null
    var longClickListener: ((View, Photo) -> Unit)? = null
    private var currentSection: PhotoSection? = null
    private var previousSection: PhotoSection? = null

    fun setPhotos(photos: List<Pair<Photo, Int>>?) {
        // groupBy keeps the sorted order, so counts [3, 0, 1] give true to [0] and false to [1,
        // 3], ascending; a null or empty list yields no groups at all.
        val sortedPhotos = photos?.sortedBy { it.second }?.groupBy { (_, photoCounter) ->
            photoCounter == 0
        }
        val sectionZero = sortedPhotos?.get(true)
        val sectionOthers = sortedPhotos?.get(false)

        // Lists compare by content, so an identical grouping skips the rebuild; null input with no
        // sections also returns here.
        if (sectionZero == previousSection?.items && sectionOthers == currentSection?.items) {
            return
        }

        removeAllSections()
        // Both references are cleared so that a group now missing no longer counts as shown in the
        // next comparison.
        previousSection = null
        currentSection = null

        if (sectionZero?.isNotEmpty() == true) {
            addSection(
                PhotoSection(
                    App.instance.getString(zeroTitleRes),
                    sectionZero
                ).also { previousSection = it }
            )
        }
        if (sectionOthers?.isNotEmpty() == true) {
            addSection(
                PhotoSection(
                    App.instance.getString(nonZeroTitleRes),
                    sectionOthers
                ).also { currentSection = it }
            )
        }
        notifyDataSetChanged()
    }

    inner class HeaderViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        private val titleView = rootView.findRequiredView<TextView>(R.id.title)

        init {
            // The cast throws unless this header sits in a StaggeredGridLayoutManager; full span
            // stretches it across every column.
            val layoutParams = itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
            layoutParams.isFullSpan = true
        }

        fun bind(sectionTitle: String) {
            titleView.text = sectionTitle
        }
    }

    inner class PhotoViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        private val proportionalImage = rootView.findRequiredView<ProportionalImageView>(R.id.image)
        private val sectionView = rootView.findOptionalView<View>(com.galtedor.R.id.dashedLine)
        private val counterView = rootView.findOptionalView<TextView>(com.galtedor.R.id.counterTextView)
        private var photo: Photo? = null

        init {
            itemView.setOnClickListener {
                // Clicks are ignored while the holder has no adapter position (-1) or no photo
                // bound yet.
                absoluteAdapterPosition.takeIf { it != -1 }
                    ?.let { photo?.let { photo -> clickListener?.invoke(itemView, photo) } }
            }
            itemView.setOnLongClickListener {
                absoluteAdapterPosition.takeIf { it != -1 }
                    ?.let { photo?.let { photo -> longClickListener?.invoke(itemView, photo) } }
                // Returning true consumes the long press, so no plain click follows it.
                true
            }
        }

        private fun applyHeightProportion(photo: Photo) {
            // The ratio is height over width: a photo 3000 high and 2000 wide gives 1.5. toFloat
            // avoids integer division.
            proportionalImage.heightProportion = photo.height.toFloat() / photo.width
        }

        fun bind(photo: Photo, photoCounter: Int, showCounter: Boolean) {
            this.photo = photo

            applyHeightProportion(photo)
            sectionView?.apply { gone() }
            counterView?.text = photoCounter.toString()
            // The counter shows only for a positive count while the adapter flag is on; zero-count
            // cells never show it.
            counterView?.isVisible = photoCounter > 0 && showCounter
            proportionalImage.load(photo.localPreviewImgUri) {
                allowHardware(false)
                // The placeholder stays until the preview from localPreviewImgUri loads.
                placeholder(R.drawable.ic_clear)
            }
        }
    }

    private inner class PhotoSection(title: String?, items: List<Pair<Photo, Int>>) :
        BaseSection(
            title, items, SectionParameters.builder().headerResourceId(R.layout.item_photos_section_header)
                .itemResourceId(R.layout.item_photos_photo).build()
        ) {

        /**
         * A null section title binds as an empty string.
         */
        override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?) {
            (holder as HeaderViewHolder).bind(title.orEmpty())
        }

        override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, index: Int) {
            // Each item pairs a photo with its count; the counter flag is read here, which is why
            // the flag's setter refreshes the list.
            val pair = items[index]
            (holder as PhotoViewHolder).bind(pair.first, pair.second, showPhotosUsageCounter)
        }

        override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder = HeaderViewHolder(view)

        override fun getItemViewHolder(view: View): RecyclerView.ViewHolder = PhotoViewHolder(view)
    }

    private companion object {
        @StringRes
        private val zeroTitleRes = R.string.photos_section_title_empty

        @StringRes
        private val nonZeroTitleRes = R.string.photos_section_title_count
    }
}
