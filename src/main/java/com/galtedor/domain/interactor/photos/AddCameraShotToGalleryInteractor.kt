/*
 * Declares the contract for taking a captured photo file and returning its FileMetadata as a
 * single asynchronous result.
 */
package com.galtedor.domain.interactor.photos

import com.galtedor.domain.interactor.SingleInteractor
import com.galtedor.domain.model.filesystem.FileMetadata
import java.io.File

interface AddCameraShotToGalleryInteractor :
    SingleInteractor<FileMetadata, AddCameraShotToGalleryInteractor.Params> {

    data class Params(val photo: File)

}
