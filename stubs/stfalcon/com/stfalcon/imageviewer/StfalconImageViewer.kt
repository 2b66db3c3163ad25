// Stand-in for StfalconImageViewer (com.github.stfalcon-studio:StfalconImageViewer), which no registry serves.
// A full-screen dialog that pages through the images (ViewPager2), with an optional overlay view on
// top; a tap outside an image or Back dismisses it. Only the members the app calls.
package com.stfalcon.imageviewer

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.stfalcon.imageviewer.listeners.OnDismissListener
import com.stfalcon.imageviewer.listeners.OnImageChangeListener
import com.stfalcon.imageviewer.loader.ImageLoader

class StfalconImageViewer<T> private constructor(private val builder: Builder<T>) {

    private val context: Context = builder.context!!
    private var images: List<T> = builder.images
    private var transitionImage: ImageView? = builder.transitionView
    private val adapter = ImagesAdapter()
    private val pager = ViewPager2(context).apply {
        adapter = this@StfalconImageViewer.adapter
        if (builder.imagesMargin > 0) setPageTransformer(MarginPageTransformer(builder.imagesMargin))
        registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                builder.imageChangeListener?.onImageChange(position)
            }
        })
    }
    private val dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen).apply {
        val root = FrameLayout(context).apply {
            setBackgroundColor(builder.backgroundColor)
            addView(pager, FrameLayout.LayoutParams(MATCH, MATCH))
            builder.overlayView?.let { overlay ->
                (overlay.parent as? ViewGroup)?.removeView(overlay)
                addView(overlay, FrameLayout.LayoutParams(MATCH, MATCH))
            }
        }
        setContentView(root)
        setCancelable(true)
        if (!builder.hiddenStatusBar) window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setOnDismissListener { builder.dismissListener?.onDismiss() }
    }

    fun show() {
        pager.setCurrentItem(builder.startPosition.coerceIn(0, (images.size - 1).coerceAtLeast(0)), false)
        dialog.show()
    }

    fun currentPosition(): Int = pager.currentItem

    fun dismiss() = dialog.dismiss()

    fun updateImages(images: List<T>) {
        this.images = images.toList()
        adapter.notifyDataSetChanged()
    }

    /** The view the viewer opened from; its picture stands in while the image loads. */
    fun updateTransitionImage(imageView: ImageView?) {
        transitionImage = imageView
    }

    private inner class ImagesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = images.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val imageView = ImageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(MATCH, MATCH)
                scaleType = ImageView.ScaleType.FIT_CENTER
                setOnClickListener { dialog.dismiss() }
            }
            return object : RecyclerView.ViewHolder(imageView) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The transition view only lends its drawable as a placeholder for the current page,
            // unlike the library, which animates the viewer open from that view and closed back to
            // it.
            val placeholder = transitionImage?.takeIf { position == pager.currentItem }?.drawable
            builder.imageLoader.loadImage(holder.itemView as ImageView, images[position], placeholder)
        }
    }

    class Builder<T>(internal val context: Context?, images: List<T>, internal val imageLoader: ImageLoader<T>) {
        internal val images: List<T> = images.toList()
        internal var startPosition = 0
        internal var backgroundColor = Color.BLACK
        internal var imagesMargin = 0
        internal var hiddenStatusBar = true
        /**
         * Nothing reads zoomingAllowed or swipeToDismissAllowed: the stub's pages neither zoom nor
         * dismiss on a swipe, unlike the library, which allows both by default.
         */
        internal var zoomingAllowed = true
        internal var swipeToDismissAllowed = true
        internal var transitionView: ImageView? = null
        internal var overlayView: View? = null
        internal var imageChangeListener: OnImageChangeListener? = null
        internal var dismissListener: OnDismissListener? = null

        fun withStartPosition(position: Int) = apply { startPosition = position }

        fun withBackgroundColorResource(@ColorRes color: Int) = apply {
            backgroundColor = ContextCompat.getColor(context!!, color)
        }

        fun withImagesMargin(context: Context?, @DimenRes dimen: Int) = apply {
            imagesMargin = (context ?: this.context)!!.resources.getDimensionPixelSize(dimen)
        }

        fun withHiddenStatusBar(value: Boolean) = apply { hiddenStatusBar = value }

        fun allowZooming(value: Boolean) = apply { zoomingAllowed = value }

        fun allowSwipeToDismiss(value: Boolean) = apply { swipeToDismissAllowed = value }

        fun withTransitionFrom(imageView: ImageView?) = apply { transitionView = imageView }

        fun withOverlayView(view: View?) = apply { overlayView = view }

        fun withImageChangeListener(listener: OnImageChangeListener) = apply { imageChangeListener = listener }

        fun withDismissListener(listener: OnDismissListener) = apply { dismissListener = listener }

        fun build() = StfalconImageViewer(this)

        fun show(): StfalconImageViewer<T> = build().also { it.show() }
    }

    private companion object {
        const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
    }
}
