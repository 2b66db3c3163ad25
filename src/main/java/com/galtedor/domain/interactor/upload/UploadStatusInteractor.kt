/*
 * Declares an upload-status use case that streams a status for an optional user id.
 */
package com.galtedor.domain.interactor.upload

import com.galtedor.domain.interactor.ObservableInteractor
import com.galtedor.domain.model.uploads.UploadStatus

interface UploadStatusInteractor : ObservableInteractor<UploadStatus, UploadStatusInteractor.Params> {
  data class Params(val userId: Long?)
}
