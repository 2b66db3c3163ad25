/*
 * Wraps a PhotoPickerView in a shadowed frame with a title and an action button, and forwards
 * photo clicks and button clicks to one optional callback. The product and showPhotosUsageCounter
 * properties use delegates whose change hooks push each new value into the inner picker, so the
 * picker holds the working state. A long press on a photo starts a system drag that carries clip
 * data built from that photo, using the pressed view as both the drag shadow and the local state.
 */
package com.galtedor.ui.widget.photo

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.galtedor.R
import com.galtedor.domain.model.BaseProduct
import com.galtedor.domain.model.photo.Photo
import com.galtedor.ui.utils.ClipDataEx
import com.galtedor.ui.utils.findView
import com.galtedor.ui.widget.ShadowFrameLayout
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class PhotoItemView(context: Context,
                    attrs: AttributeSet?,
                    defStyleAttr: Int
) : ShadowFrameLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    interface PhotoItemCallback {

        fun onPhotoClicked(photo: Photo)

        fun onActionClicked()
    }

    private val titleView: TextView
    private val buttonView: ImageView
    private val pickerView: PhotoPickerView

    var callback: PhotoItemCallback? = null

    private val clickListener = object : PhotoPickerView.PhotoClickListener {
        // onPhotoClicked is reached through a nullable callback, so the elvis operator supplies
        // Unit when no callback is set, and the click is then ignored.
        override fun onPhotoClick(view: View, photo: Photo) = callback?.onPhotoClicked(photo) ?: Unit
    }

    private val longClickListener = PhotoDragListener()

    init {
        // The layout is inflated without attaching, then added as the only child with match-parent
        // params after any existing children are removed.
        val view = LayoutInflater.from(context).inflate(R.layout.view_item_pick_photos, this, false)
        removeAllViews()
        addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

        titleView = view.findView(R.id.title)
        buttonView = findViewById(R.id.button)
        pickerView = view.findView(R.id.photos)
        pickerView.clickListener = clickListener
        pickerView.longClickListener = longClickListener
        // This is posted so that shadow redraw blocking happens after construction has finished
        // rather than during init.
        post { setRedrawShadowBlocked(true) }

        buttonView.setOnClickListener {
            callback?.onActionClicked()
        }
    }

    var product: BaseProduct? by ItemProductDelegate(null, this)

    var showPhotosUsageCounter: Boolean by ItemUsageCounterDelegate(false, this)

    fun setTitle(title: String?) = titleView.setText(title)

    private class ItemProductDelegate(
            val defaultValue: BaseProduct?,
            val view: PhotoItemView
    ) : ObservableProperty<BaseProduct?>(defaultValue) {

        // ObservableProperty calls this on every assignment, even when the value is unchanged.
        // Repeats are filtered further down, in PhotoPickerPresenterImpl.setProduct.
        override fun afterChange(property: KProperty<*>, oldValue: BaseProduct?, newValue: BaseProduct?) {
            view.pickerView.product = newValue
        }
    }


    private class ItemUsageCounterDelegate(
            val defaultValue: Boolean,
            val view: PhotoItemView
    ) : ObservableProperty<Boolean>(defaultValue) {

        override fun afterChange(
                property: KProperty<*>,
                oldValue: Boolean,
                newValue: Boolean
        ) {
            view.pickerView.showPhotosUsageCounter = newValue
        }
    }

    private class PhotoDragListener
        : PhotoPickerView.PhotoLongClickListener {

        // Returning true consumes the long press. API 24 and above use startDragAndDrop, and older
        // versions fall back to the deprecated startDrag with the same arguments.
        override fun onPhotoLongClick(view: View, item: Photo): Boolean {
            val clipData = ClipDataEx.createPhotoClipData(item)

            val myShadow = View.DragShadowBuilder(view)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                view.startDragAndDrop(clipData, myShadow, view, 0)
            } else {
                @Suppress("DEPRECATION")
                view.startDrag(clipData, myShadow, view, 0)
            }
            return true
        }
    }
}
