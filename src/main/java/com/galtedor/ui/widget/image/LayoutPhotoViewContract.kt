/*
 * Presenter contract for the photo widget: callers feed metadata, size, dimming and cache mode,
 * and State carries the dimmed flag, metadata and error that a state handler saves and restores.
 */
package com.galtedor.ui.widget.image

import com.galtedor.domain.model.common.Size
import com.galtedor.domain.model.photo.PhotoMetadata
import com.galtedor.ui.screens.base.mvp.BasePresenter

interface LayoutPhotoViewContract : BasePresenter<LayoutPhotoUi, LayoutPhotoViewContract.State> {

    /**
     * @param visible if true image placeholder is visible layout photo compose view
     */
    fun setPlaceholderVisible(visible: Boolean)

    fun setPhotoMetadata(photoMetadata: PhotoMetadata?)

    fun setSize(size: Size?)

    fun setDimmed(dimmed: Boolean)

    fun setLoadFromCache(fromCache: Boolean)

    interface State : BasePresenter.State {
        fun isDimmed(): Boolean
        fun getMetadata(): PhotoMetadata?
        fun getError(): Throwable?
    }
}
