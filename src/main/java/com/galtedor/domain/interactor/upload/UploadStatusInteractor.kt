package com.galtedor.domain.interactor.upload

import com.galtedor.domain.interactor.SingleInteractor
import com.galtedor.domain.model.uploads.UploadStatus

interface UploadStatusInteractor : SingleInteractor<UploadStatus, UploadStatusInteractor.Params> {
  /**
   * A null userId makes every upload change report COMPLETE.
   */
  data class Params(val userId: Long?)
}
