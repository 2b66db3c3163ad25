/*
 * A shadowed panel that shows the selected photos in a three-column grid, with a count, a subtitle
 * and a next button. It follows a FileSelectionController. Assigning selectedPhotosProvider moves
 * the single listener from the old controller to the new one and reloads the photos. After that,
 * each selection change refreshes the grid and the count through ProviderListener. Photo and
 * next-button clicks go to clickListener, which is read at click time. Shadow redraw is blocked
 * after setup and is only briefly unblocked by refreshShadow.
 */
package com.galtedor.ui.screens.home.product.create.photos.gallery

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galtedor.R
import com.galtedor.domain.model.filesystem.FileMetadata
import com.galtedor.domain.model.product.ProductType
import com.galtedor.ui.screens.home.product.create.ProductCreationMode
import com.galtedor.ui.screens.home.product.create.thumbnail.FileSelectionController
import com.galtedor.ui.utils.find
import com.galtedor.ui.utils.recyclerview.GridSpacingDecoration
import com.galtedor.ui.utils.recyclerview.NpaGridLayoutManager
import com.galtedor.ui.widget.ButtonWithShadowSupport
import com.gigamole.library.ShadowLayout
import com.xmartlabs.swissknife.core.extensions.dpToPx
import kotlin.properties.Delegates

class SelectedPhotosGalleryView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ShadowLayout(context, attrs, defStyleAttr) {

    var clickListener: PhotoClickListener? = null
    private var recyclerView: RecyclerView? = null

    private lateinit var photosAdapter: SelectedPhotosAdapter
    /**
     * One shared instance, so removeListener on the old provider removes the same object that was
     * added.
     */
    private val providerListener = ProviderListener(this)

    companion object {
        val shadowRadius = 25.dpToPx
        // Default height of the gallery strip, in px.
        val defaultHeight = 10.dpToPx
    }

    /**
     * Uses photosAdapter, which is assigned in initialize() during init.
     */
    var selectedPhotosProvider: FileSelectionController? by Delegates.observable<FileSelectionController?>(null) { _, oldProvider, newProvider ->
        oldProvider?.removeListener(providerListener)
        newProvider?.addListener(providerListener)
        photosAdapter.selectedPhotosProvider = selectedPhotosProvider
        // A null provider clears the grid and shows a count of 0.
        setPhotos(newProvider?.selectedFiles)
    }

    init {
        // Clears existing children so that only the inflated layout remains. It is inflated
        // without attaching, then added to fill this view.
        removeAllViews()
        LayoutInflater.from(context).inflate(R.layout.partial_photo_selection_gallery, this, false).also {
            addView(it, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        }

        initialize()
        // The top padding equals shadowRadius.
        setPadding(0, shadowRadius.toInt(), 0, 0)
        // Posted, so blocking happens on a later UI-thread message, after the current setup
        // finishes.
        post {
            setRedrawShadowBlocked(true)
        }
    }

    private fun initialize() {
        photosAdapter = SelectedPhotosAdapter().apply {
            onItemClickListener = { clickListener?.onPhotoClicked(it) }
        }

        findViewById<ButtonWithShadowSupport>(R.id.nextButton).setOnClickListener {
            clickListener?.onNextClicked()
        }

        find<RecyclerView>(R.id.photosGrid).also { grid ->
            grid.layoutManager = NpaGridLayoutManager(grid.context, 3)
            val spacing = grid.context.resources.getDimension(R.dimen.gallery_photo_spacing).toInt()
            grid.addItemDecoration(GridSpacingDecoration(spacing))
            grid.adapter = photosAdapter
            recyclerView = grid
        }
    }

    private fun setPhotos(photos: List<FileMetadata>?) {
        photosAdapter.updatePhotos(photos)
        // Inside with, `this` is the count, so it serves both as the plural quantity and as the
        // format argument. For example, 2 photos gives the plural form for 2 with 2 inserted.
        with(photos?.size ?: 0) {
            findViewById<TextView>(R.id.selectedPhotosTextView).text = resources.getQuantityString(R.plurals.selected_photos, this, this)
        }
    }

    fun getImageAt(position: Int): ImageView? {
        // findViewByPosition returns null for positions that are not currently laid out, so this
        // can return null.
        return recyclerView?.layoutManager?.findViewByPosition(position)?.findViewById(R.id.image)
    }

    fun refreshShadow() {
        // Unblocks redraw for one layout now and one more on the next message, then blocks it
        // again.
        setRedrawShadowBlocked(false)
        requestLayout()
        post {
            requestLayout()
            setRedrawShadowBlocked(true)
        }
    }

    fun refreshPhotos() {
        photosAdapter.refresh()
    }

    fun updateSubtitle(
        mode: ProductCreationMode,
        nextEnabled: Boolean,
        productType: ProductType,
        minPhotos: Int,
        maxPhotos: Int
    ) {
        findViewById<ButtonWithShadowSupport>(R.id.nextButton).isEnabled = nextEnabled
        // Exhaustive over mode and product type. Only CREATE with ALBUM puts minPhotos and
        // maxPhotos into the text.
        val subtitle: String = when (mode) {
            ProductCreationMode.CREATE ->
                when (productType) {
                    ProductType.ALBUM -> resources.getString(R.string.selected_photos_description_format, minPhotos, maxPhotos)
                    ProductType.SINGLE_PRINT -> resources.getString(R.string.selected_photos_single_print_description)
                }
            ProductCreationMode.EDIT_ALBUM -> resources.getString(R.string.edit_selected_photos_description)
            ProductCreationMode.EDIT_SINGLE_PRINT -> resources.getString(R.string.edit_selected_photos_single_print_description)
        }
        findViewById<TextView>(R.id.subtitleTextView).text = subtitle
    }

    interface PhotoClickListener {
        fun onPhotoClicked(photo: FileMetadata)
        fun onNextClicked()
    }

    /**
     * Forwards each selection change to setPhotos with the provider's current selected files.
     */
    private class ProviderListener(private val view: SelectedPhotosGalleryView) : FileSelectionController.SelectionListener {
        override fun onSelectionChanged(provider: FileSelectionController) {
            view.setPhotos(provider.selectedFiles)
        }
    }
}
