/*
 * Saves and restores the photo-browse screen's state in an Android Bundle. saveState writes the
 * pagination info (converted to its UI parcelable form), the load error and the initial-load flag
 * under fixed string keys. restoreState reads them back into a new BrowseStateImpl and converts
 * pagination back to the domain type. The keys must stay identical between the two methods,
 * because restore looks values up by those exact strings.
 */
package com.galtedor.ui.screens.home.product.create.photos.browse

import android.os.Bundle
import com.galtedor.domain.model.filesystem.FilesystemPaginationInfo
import com.galtedor.ui.model.filesystem.toDomain
import com.galtedor.ui.model.filesystem.toUi
import com.galtedor.ui.screens.home.product.create.photos.browse.BrowsePhotosPresenterContract.BrowsePhotosState
import com.syrabex.android.mvp.ViewStateStorage
import com.galtedor.ui.model.filesystem.FilesystemPaginationInfo as UiFilesystemPaginationInfo

class BrowseStateBundler : ViewStateStorage<BrowsePhotosState> {

    override fun getInitialState(): BrowsePhotosState? {
        return BrowseStateImpl()
    }

    override fun restoreState(bundle: Bundle?): BrowsePhotosState? {
        // With no bundle, this returns null rather than an empty state.
        if (bundle == null) {
            return null
        }

        val state = BrowseStateImpl()

        if (bundle.containsKey("pagination")) {
            // saveState writes "pagination" only when it is non-null, so the `!!` depends on the
            // key being present only with a value.
            state.paginationInfo = bundle.getParcelable<UiFilesystemPaginationInfo>("pagination")!!.toDomain()
        } else {
            state.paginationInfo = null
        }

        if (bundle.containsKey("error")) {
            // The error is stored only when present, and the cast relies on the stored
            // Serializable being a Throwable.
            state.error = bundle.getSerializable("error") as Throwable
        }

        // This key must match the spelling used in saveState. If the key is absent, getBoolean
        // yields false.
        state.accessToPhotoSourceRequestedOnce =
            bundle.getBoolean("accessToPhotoSourcerequestedOnce")

        return state
    }

    override fun saveState(state: BrowsePhotosState, bundle: Bundle) {
        state.getPaginationInfo()?.also { pagination ->
            bundle.putParcelable("pagination", pagination.toUi())
        }

        state.getLoadError()?.also { error ->
            bundle.putSerializable("error", error)
        }

        // isInitialLoadStarted reads accessToPhotoSourceRequestedOnce, so this round-trips that
        // field.
        bundle.putBoolean("accessToPhotoSourcerequestedOnce", state.isInitialLoadStarted())
    }

    /**
     * Mutable holder for the three restorable values. A new instance starts with no pagination, no
     * error and the flag set to false.
     */
    class BrowseStateImpl : BrowsePhotosState {
        @JvmField var paginationInfo: FilesystemPaginationInfo? = null
        @JvmField var error: Throwable? = null
        @JvmField var accessToPhotoSourceRequestedOnce: Boolean = false

        // The contract reads and writes the fields through these accessors.
        override fun getPaginationInfo() = paginationInfo
        override fun getLoadError() = error
        override fun isInitialLoadStarted() = accessToPhotoSourceRequestedOnce
        override fun setPaginationInfo(paginationInfo: FilesystemPaginationInfo?) { this.paginationInfo = paginationInfo }
        override fun setLoadError(error: Throwable?) { this.error = error }
        override fun setInitialLoadStarted(initialLoadStarted: Boolean) { accessToPhotoSourceRequestedOnce = initialLoadStarted }
    }
}
