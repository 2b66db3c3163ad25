package com.galtedor.domain.interactor.photos

import com.galtedor.domain.model.filesystem.FileMetadata
import com.galtedor.services.fileloader.FileLoader
import g.a.p
import java.io.File

class AddCameraShotToGalleryInteractorImpl(
    private val cameraShotManager: FileLoader
) : AddCameraShotToGalleryInteractor {

    override fun execute(params: Params): p<FileMetadata> {
        val p = createCameraShotSingle(
            cameraShotManager,
            params.photo
        ).A(g.a.b0.a.c())
            .r { cameraShotManager.readMetadata(it) }
        return p
    }

    private fun createCameraShotSingle(cameraShotManager: FileLoader, photo: File): p<String> {
        return p.e<String> { emitter ->
            cameraShotManager.load(photo, object : FileLoader.LoadCallback {
                // Callbacks that arrive after disposal are dropped, so a late error or success
                // never reaches a disposed emitter.
                override fun onError(error: Throwable) {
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
