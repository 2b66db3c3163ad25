/*
 * Shows a product's photos in a three-column vertical staggered grid whose contents come from a
 * PhotoPickerPresenterImpl. The host sets product, and the delegate forwards it to the presenter
 * only while the view is attached. startPresenter replays the stored product, so a value set
 * before attachment is still delivered. The presenter answers through the ui object, which passes
 * the photo and count pairs to PhotosAdapter. Adapter clicks and long clicks are relayed to the
 * listener fields the host assigns.
 */
package com.galtedor.ui.widget.photo

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.galtedor.R
import com.galtedor.binding.ViewRecyclerListPlainBinding
import com.galtedor.domain.model.BaseProduct
import com.galtedor.domain.model.photo.Photo
import com.galtedor.ui.screens.base.mvp.BaseMvpView
import com.galtedor.ui.utils.recyclerview.StaggeredSpacingDecoration
import com.syrabex.android.mvp.EmptyViewStateStorage
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Represents list of photos, supports click and long click
 */
class PhotoPickerView(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
) : BaseMvpView<PhotosView, Any, PhotoPickerPresenter>(context, attrs, defStyleAttr) {

    private val binding: ViewRecyclerListPlainBinding
    private val photosAdapter: PhotosAdapter = PhotosAdapter()

    @JvmOverloads
    constructor(
            context: Context,
            attrs: AttributeSet? = null
    ) : this(context, attrs, 0)

    init {
        binding = ViewRecyclerListPlainBinding.inflate(LayoutInflater.from(context))
        // Existing children are cleared so that the binding root is the only child.
        removeAllViews()
        addView(binding.root, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        setupRecyclerView()
    }

    private val ui: PhotosView = object : PhotosView {

        override fun setPhotos(photos: List<Pair<Photo, Int>>) = photosAdapter.setPhotos(photos)
    }

    override fun getUi(): PhotosView = ui

    override fun createViewState(): EmptyViewStateStorage<Any> = EmptyViewStateStorage()

    override fun createPresenter(): PhotoPickerPresenter = PhotoPickerPresenterImpl()

    var clickListener: PhotoClickListener? = null

    var longClickListener: PhotoLongClickListener? = null

    var product: BaseProduct? by PickerProductDelegate(null, this)

    var showPhotosUsageCounter: Boolean by PickerUsageCounterDelegate(false, this)

    override fun startPresenter() {
        super.startPresenter()
        // If the product was set before attachment, the delegate skipped forwarding it, and this
        // call delivers it. If the presenter already holds an equal product, the call causes no
        // reload.
        presenter.setProduct(product)
    }

    private fun setupRecyclerView() {
        photosAdapter.run {
            // The listener fields are read at click time, so the host may assign them after setup.
            // A null view or item from the adapter would throw on the non-null assertion.
            clickListener = { view, item -> this@PhotoPickerView.clickListener?.onPhotoClick(view!!, item!!) }
            longClickListener = { view, item -> this@PhotoPickerView.longClickListener?.onPhotoLongClick(view!!, item!!) }
        }


        binding.recyclerView.run {
            // The span count of 3 here must match the 3 passed to StaggeredSpacingDecoration so
            // that the spacing lines up with the columns.
            layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
            addItemDecoration(
                    StaggeredSpacingDecoration(
                            3,
                            context.resources.getDimension(R.dimen.item_detailed_info_item_gap).toInt()))
            adapter = photosAdapter
        }
    }

    interface PhotoClickListener {

        fun onPhotoClick(view: View, photo: Photo)
    }

    interface PhotoLongClickListener {

        fun onPhotoLongClick(view: View, photo: Photo): Boolean
    }

    private class PickerProductDelegate(
            val defaultValue: BaseProduct?,
            val view: PhotoPickerView
    ) : ObservableProperty<BaseProduct?>(defaultValue) {

        /**
         * Example: a product set while the view is detached is only stored, and startPresenter
         * later sends it to the presenter.
         */
        override fun afterChange(property: KProperty<*>, oldValue: BaseProduct?, newValue: BaseProduct?) {
            if (view.isAttached()) {
                view.presenter.setProduct(newValue)
            }
        }
    }

    private class PickerUsageCounterDelegate(
            val defaultValue: Boolean,
            val view: PhotoPickerView
    ) : ObservableProperty<Boolean>(defaultValue) {

        override fun afterChange(
                property: KProperty<*>,
                oldValue: Boolean,
                newValue: Boolean
        ) {
            // Unlike the product, this flag goes straight to the adapter whether or not the view
            // is attached.
            view.photosAdapter.showPhotosUsageCounter = newValue
        }
    }

}
