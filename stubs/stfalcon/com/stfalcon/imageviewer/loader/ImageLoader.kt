// Stand-in for StfalconImageViewer (com.github.stfalcon-studio:StfalconImageViewer), which no registry serves.
package com.stfalcon.imageviewer.loader

import android.graphics.drawable.Drawable
import android.widget.ImageView

/** Loads [image] into [imageView]; [placeholder] is what the viewer showed for it before, if anything. */
interface ImageLoader<T> {
    fun loadImage(imageView: ImageView, image: T, placeholder: Drawable?)
}
