package com.galtedor.ui.utils

import android.net.Uri
import com.squareup.picasso.Picasso
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The single Picasso.Listener given to the Picasso builder (IoDiModuleProvider); it hands each
 * failed load on to the listeners added here.
 */
class PicassoListenerDispatcher : Picasso.Listener {

    private val listeners = CopyOnWriteArraySet<Picasso.Listener>()

    fun addListener(listener: Picasso.Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Picasso.Listener) {
        listeners.remove(listener)
    }

    override fun onImageLoadFailed(picasso: Picasso, uri: Uri, exception: Exception) {
        listeners.forEach { it.onImageLoadFailed(picasso, uri, exception) }
    }
}
