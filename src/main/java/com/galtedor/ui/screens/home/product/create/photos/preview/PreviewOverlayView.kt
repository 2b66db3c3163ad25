/*
 * Overlay drawn over a previewed photo. bindFile records the file being shown and shows the delete
 * button only when deletion is allowed. It shows the low-resolution notice only when the file's
 * image info flags it, and treats missing info as not low.
 */
package com.galtedor.ui.screens.home.product.create.photos.preview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.galtedor.R
import com.galtedor.domain.model.filesystem.FileMetadata

class PreviewOverlayView constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var currentFile: FileMetadata? = null

    var onDeleteClick: (FileMetadata) -> Unit = {}

    init {
        View.inflate(context, R.layout.view_overlay_image_preview, this)
        setBackgroundColor(Color.TRANSPARENT)

        findViewById<ImageView>(R.id.deleteButton).setOnClickListener {
            // onDeleteClick is read at click time, so it can be set after construction; before any
            // bindFile call a click does nothing.
            currentFile?.let(onDeleteClick)
        }
    }

    fun bindFile(file: FileMetadata, canDeletePhoto: Boolean) {
        currentFile = file
        findViewById<ImageView>(R.id.deleteButton).isVisible = canDeletePhoto
        findViewById<TextView>(R.id.lowResolutionTextView).isVisible =
            file.mediaInfo?.imageInfo?.isAbsoluteLowResolution ?: false
    }
}
