/*
 * Declares the use case that streams upload status changes, taking no parameters.
 */
package com.galtedor.domain.interactor.uploads

import com.galtedor.data.repository.galtedor.uploads.UploadStatusChange
import com.galtedor.domain.interactor.FlowInteractor

interface UploadsInteractor : FlowInteractor<UploadStatusChange, UploadsInteractor.UploadsParams> {

    class UploadsParams
}
