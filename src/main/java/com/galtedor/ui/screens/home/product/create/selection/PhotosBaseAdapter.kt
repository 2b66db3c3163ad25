/*
 * Sectioned RecyclerView adapter that shows FileMetadata thumbnails in groups, each with an
 * optional header row. PhotosSectionAdapter builds its sections and binds HeaderViewHolder and
 * FileViewHolder for them. Both holders read the shared selectedPhotosProvider and the click
 * lambdas at bind or click time, so the adapter never changes the selection itself. Assigning a
 * controller moves the change listener onto it, and every reported change rebinds all rows.
 * Thumbnails load through Coil, and the data source is picked from the file's type.
 */
package com.galtedor.ui.screens.home.product.create.selection

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.ImageLoader
import coil.request.ImageRequest
import com.galtedor.R
import com.galtedor.data.repository.dropbox.DropboxFilesRepository
import com.galtedor.domain.model.filesystem.FileMetadata
import com.galtedor.ui.model.common.Size
import com.galtedor.ui.screens.home.product.create.thumbnail.FileSelectionController
import com.galtedor.ui.screens.home.product.create.thumbnail.thumbPath
import com.galtedor.ui.screens.home.product.create.thumbnail.thumbUri
import com.galtedor.ui.utils.animations.TouchFeedbackListener
import com.galtedor.ui.utils.findView
import com.galtedor.ui.utils.findViewOrNull
import com.galtedor.ui.utils.recyclerview.sectioned.BaseSectionedRecyclerViewAdapter
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

open class PhotosBaseAdapter(
    protected var isSectionHeaderShown: Boolean = true,
    protected val isCheckBoxShown: Boolean = true,
) : BaseSectionedRecyclerViewAdapter<FileMetadata>() {
    /**
     * Both HeaderViewHolder's init and its bind read this flag, so changing it does not alter the
     * selector visibility of holders that already exist.
     */
    protected var isSectionClickable = true
    var onItemClickListener: ((FileMetadata) -> Unit)? = null
    var onItemLongClickListener: ((FileMetadata) -> Unit)? = null
    var onSectionClickListener: ((List<FileMetadata>) -> Unit)? = null
    /**
     * Passed to isLowResolution when deciding the badge; null is passed through unchanged.
     */
    var thumbnailSize: Size? = null

    /**
     * The controller does not say which items changed, so every row is rebound.
     */
    private val providerListener = object : FileSelectionController.SelectionListener {
        override fun onSelectionChanged(selection: FileSelectionController) {
            notifyDataSetChanged()
        }
    }

    /**
     * Each assignment runs PhotoSelectionObserver.afterChange, even when the same controller is
     * assigned again.
     */
    var selectedPhotosProvider: FileSelectionController? by PhotoSelectionObserver(null, this)

    protected fun ImageView.loadPhoto(
        fileMetadata: FileMetadata,
        @DrawableRes placeholder: Int?
    ) {
        val imageLoader: ImageLoader = Coil.imageLoader(context)
        val request = ImageRequest.Builder(context).apply {
            // Dropbox items are passed as metadata, the rest as a thumbnail source
            data(when (fileMetadata.type) {
                // Dropbox items hand Coil the metadata object itself, "gallery" items a URI from
                // thumbUri, and every other type a path from thumbPath.
                DropboxFilesRepository.serviceName -> fileMetadata
                "gallery" -> thumbUri(fileMetadata)
                else -> thumbPath(fileMetadata)
            })

            target(this@loadPhoto)
            if (placeholder != null) {
                placeholder(placeholder)
            }
            // Set while the request is built, before any image arrives, so the placeholder is
            // cropped too.
            this@loadPhoto.scaleType = ImageView.ScaleType.CENTER_CROP
            // Asks Coil for software bitmaps instead of hardware ones.
            allowHardware(false)
        }.build()
        imageLoader.enqueue(request)
    }

    /**
     * When headers are hidden, no header layout is given, so the section renders items only.
     */
    private fun sectionParameters(useAlternativeLayout: Boolean): SectionParameters {
        return SectionParameters.builder().apply {
            if (isSectionHeaderShown) {
                headerResourceId(R.layout.item_photos_section_header)
            }
            itemResourceId(if (useAlternativeLayout) R.layout.item_photo_alt else R.layout.item_photo)
        }.build()
    }

    // Moves the selection listener from the old provider to the new one.
    private class PhotoSelectionObserver(
        initialValue: FileSelectionController?,
        private val owner: PhotosBaseAdapter
    ) : ObservableProperty<FileSelectionController?>(initialValue) {
        override fun afterChange(
            property: KProperty<*>,
            oldValue: FileSelectionController?,
            newValue: FileSelectionController?
        ) {
            // The old controller is detached first, so it can no longer trigger redraws of this
            // adapter. The full refresh then shows the new controller's selection.
            oldValue?.removeListener(owner.providerListener)
            newValue?.addListener(owner.providerListener)
            owner.notifyDataSetChanged()
        }
    }

    inner class HeaderViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        private val title: TextView = rootView.findView(R.id.title)
        private val sectionSelector: ImageView = rootView.findView(R.id.sectionSelect)

        init {
            // Visibility is fixed when the holder is created and is not recomputed in bind.
            sectionSelector.setVisibility(if (!isSectionClickable) View.GONE else View.VISIBLE)
        }

        @SuppressLint("ClickableViewAccessibility")
        fun bind(sectionTitle: String, sectionItems: List<FileMetadata>) {
            title.text = sectionTitle
            if (isSectionClickable) {
                // The whole section list goes to the callback; what gets selected is decided
                // there.
                sectionSelector.setOnClickListener { onSectionClickListener?.invoke(sectionItems) }
                // With no controller the selector shows as unselected.
                sectionSelector.setSelected(selectedPhotosProvider?.selectAll(sectionItems) ?: false)
            }
        }
    }

    inner class FileViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        private val photo: ImageView = rootView.findView(R.id.image)
        private val title: TextView? = rootView.findViewOrNull(R.id.title)
        private val subtitle: TextView? = rootView.findViewOrNull(R.id.subtitle)
        private val lowResolutionBadge: View? = rootView.findViewOrNull(R.id.lowResolutionBadge)
        private val overlay: View? = rootView.findViewOrNull(R.id.overlay)
        private val checkBox: View? = rootView.findViewOrNull(R.id.checkbox)

        private var boundItem: FileMetadata? = null

        init {
            if (checkBox != null) {
                checkBox.isVisible = isCheckBoxShown
            }
        }

        fun bind(item: FileMetadata) {
            // Computed before the early return below, so a notifyDataSetChanged still refreshes
            // the overlay and checkbox of a row that is bound again to the same item.
            val isSelected = selectedPhotosProvider?.isSelected(item) ?: false

            if (overlay != null) {
                overlay.setSelected(isSelected)
            }

            if (isCheckBoxShown) {
                if (checkBox != null) {
                    checkBox.setSelected(isSelected)
                }
            }

            // If an equal item is already bound, its listeners, labels and thumbnail load are
            // skipped. A selection change therefore does not reload every image.
            if (boundItem == item) {
                return
            }
            boundItem = item

            itemView.setOnClickListener{
                onItemClickListener?.invoke(item)
            }

            itemView.setOnLongClickListener {
                // The click counts as consumed only when a listener is set: the invoke call gives
                // Unit, while the ?. call gives null when there is none.
                onItemLongClickListener?.invoke(item) != null
            }

            if (title != null) {
                title.isVisible = item.isDir
            }
            if (subtitle != null) {
                subtitle.isVisible = item.isDir
            }

            if (item.isDir) {
                if (title != null) {
                    title.text = item.name
                }
                if (subtitle != null) {
                    // Shows the directory's file count, or an empty string when there is no count.
                    subtitle.text = item.directoryInfo?.files?.toString() ?: ""
                }

                if (lowResolutionBadge != null) {
                    lowResolutionBadge.isGone = true
                }

                if (overlay != null) {
                    overlay.isGone = true
                }
                // Directories get no touch feedback; only files get a TouchFeedbackListener.
                itemView.setOnTouchListener(null)
            } else {
                itemView.setOnTouchListener(TouchFeedbackListener())
                if (overlay != null) {
                    overlay.isGone = false
                }
                if (lowResolutionBadge != null) {
                    // When media info is missing the result is false, which hides the badge.
                    val showFuzzy =
                        item.mediaInfo?.imageInfo?.isLowResolution(thumbnailSize) ?: false

                    lowResolutionBadge.isVisible = showFuzzy
                }
            }
            // Runs for directories and files alike, with a grey placeholder while loading.
            photo.loadPhoto(item, R.color.grey_light)
        }
    }

    open inner class PhotosSectionAdapter(
        title: String?,
        items: List<FileMetadata>,
        useAlternativeLayout: Boolean
    ) :
        BaseSection(title, items, sectionParameters(useAlternativeLayout)) {
        override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder {
            return HeaderViewHolder(view)
        }

        override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
            return FileViewHolder(view)
        }

        override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?) {
            (holder as HeaderViewHolder).bind(title ?: "", items)
        }

        /**
         * Here position indexes this section's own items list.
         */
        override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
            (holder as FileViewHolder).bind(items[position])
        }
    }
}
