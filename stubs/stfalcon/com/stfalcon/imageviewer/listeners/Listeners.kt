// Stand-in for StfalconImageViewer (com.github.stfalcon-studio:StfalconImageViewer), which no registry serves.
package com.stfalcon.imageviewer.listeners

interface OnImageChangeListener {
    fun onImageChange(position: Int)
}

interface OnDismissListener {
    fun onDismiss()
}
