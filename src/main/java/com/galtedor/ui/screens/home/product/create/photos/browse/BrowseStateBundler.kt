package com.galtedor.ui.screens.home.product.create.photos.browse

import android.os.Bundle
import com.galtedor.domain.model.filesystem.FilesystemPaginationInfo
import com.galtedor.ui.model.filesystem.toDomain
import com.galtedor.ui.model.filesystem.toUi
import com.syrabex.android.mvp.ViewStateStorage
import com.galtedor.ui.model.filesystem.FilesystemPaginationInfo as UiFilesystemPaginationInfo

class BrowseStateBundler : ViewStateStorage<BrowsePhotosState> {

    override fun getInitialState(): BrowsePhotosState? {
        return BrowseStateImpl()
    }

    /**
     * With no bundle nothing is restored and null is returned rather than a fresh BrowseStateImpl.
     */
    override fun restoreState(bundle: Bundle?): BrowsePhotosState? {
        if (bundle == null) {
            return null
        }

        val state = BrowseStateImpl()

        if (bundle.containsKey("pagination")) {
            // saveState only writes this key for non-null pagination, so the parcelable is present
            // whenever the key is.
            state.paginationInfo = bundle.getParcelable<UiFilesystemPaginationInfo>("pagination")!!.toDomain()
        } else {
            state.paginationInfo = null
        }

        if (bundle.containsKey("error")) {
            state.error = bundle.getSerializable("error") as Throwable
        }

        // The key's spelling must match saveState exactly; a missing key reads as false.
        state.accessToPhotoSourceRequestedOnce =
            bundle.getBoolean("accessToPhotoSourcerequestedOnce")

        return state
    }

    override fun saveState(state: BrowsePhotosState, bundle: Bundle) {
        state.paginationInfo?.also { pagination ->
            bundle.putParcelable("pagination", pagination.toUi())
        }

        state.error?.also { error ->
            bundle.putSerializable("error", error)
        }

        bundle.putBoolean("accessToPhotoSourcerequestedOnce", state.accessToPhotoSourceRequestedOnce)
    }

    class BrowseStateImpl : BrowsePhotosState {
        override var paginationInfo: FilesystemPaginationInfo? = null
        override var error: Throwable? = null
        override var accessToPhotoSourceRequestedOnce: Boolean = false
    }
}
