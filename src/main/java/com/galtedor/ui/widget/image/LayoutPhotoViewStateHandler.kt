/*
 * Saves and restores the photo widget's state in a Bundle under the keys "dimmed", "metadata" and
 * "error". MutableLayoutPhotoViewState serves as both the initial and the restored state object.
 */
package com.galtedor.ui.widget.image

import android.os.Bundle
import com.galtedor.domain.model.photo.PhotoMetadata
import com.galtedor.ui.model.photo.PhotoMetadata as UiPhotoMetadata
import com.galtedor.ui.model.photo.toDomain
import com.galtedor.ui.model.photo.toUi
import com.syrabex.android.mvp.ViewStateStorage

class LayoutPhotoViewStateHandler :
    ViewStateStorage<LayoutPhotoViewContract.State> {

    override fun getInitialState(): LayoutPhotoViewContract.State {
        return MutableLayoutPhotoViewState()
    }

    /**
     * A null bundle yields null rather than a fresh state; missing keys restore as not dimmed,
     * null metadata and null error.
     */
    override fun restoreState(bundle: Bundle?): LayoutPhotoViewContract.State? {
        if (bundle == null) {
            return null
        }

        val state = MutableLayoutPhotoViewState()
        state.setDimmed(bundle.getBoolean("dimmed", false))
        state.setMetadata(bundle.takeIf { it.containsKey("metadata") }
            ?.let { it.getParcelable<UiPhotoMetadata>("metadata")!!.toDomain() })
        state.setError(bundle.takeIf { it.containsKey("error") }
            ?.let { it.getSerializable("error") as Throwable })
        return state
    }

    override fun saveState(state: LayoutPhotoViewContract.State, bundle: Bundle) {
        bundle.putBoolean("dimmed", state.isDimmed())
        // Null metadata or error leaves its key out, which restoreState reads back as null.
        state.getMetadata()?.let {
            bundle.putParcelable("metadata", it.toUi())
        }
        state.getError()?.let {
            bundle.putSerializable("error", it)
        }
    }

    /**
     * Plain mutable holder; its defaults match what an empty bundle restores.
     */
    class MutableLayoutPhotoViewState() : LayoutPhotoViewContract.State {
        private var dimmed: Boolean = false
        private var metadata: PhotoMetadata? = null
        private var error: Throwable? = null

        override fun isDimmed(): Boolean = dimmed
        override fun getMetadata(): PhotoMetadata? = metadata
        override fun getError() = error

        fun setDimmed(dimmed: Boolean) { this.dimmed = dimmed }
        fun setMetadata(metadata: PhotoMetadata?) { this.metadata = metadata }
        fun setError(error: Throwable?) { this.error = error }
    }
}
