/*
 * Wraps the callback-based gallery insertion of CameraShotManager in an RxJava Single, then reads
 * metadata for the string the callback reports. The create block is subscribed on the IO
 * scheduler, and readMetadata runs on whichever thread delivers the success callback.
 */
package com.galtedor.domain.interactor.photos

import com.galtedor.domain.model.filesystem.FileMetadata
import com.galtedor.services.fileloader.CameraShotManager
import io.reactivex.Single
import java.io.File

class AddCameraShotToGalleryInteractorImpl(
    private val cameraShotManager: CameraShotManager
) : AddCameraShotToGalleryInteractor {

    override fun execute(params: AddCameraShotToGalleryInteractor.Params): Single<FileMetadata> {
        val p = createCameraShotSingle(
            cameraShotManager,
            params.photo
        ).subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .map { cameraShotManager.readMetadata(it) }
        return p
    }

    private fun createCameraShotSingle(cameraShotManager: CameraShotManager, photo: File): Single<String> {
        return Single.create<String> { emitter ->
            cameraShotManager.addToGallery(photo, object : CameraShotManager.LoadCallback {
                override fun onError(error: Throwable) {
                    // The isDisposed check drops a callback that arrives after the subscriber has
                    // gone, instead of delivering it.
                    if (!emitter.isDisposed) {
                        emitter.onError(error)
                    }
                }

                override fun onSuccess(data: String) {
                    if (!emitter.isDisposed) {
                        emitter.onSuccess(data)
                    }
                }
            })
        }
    }

}
