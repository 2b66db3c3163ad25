package com.galtedor.domain.interactor.upload

import com.galtedor.domain.interactor.SingleInteractor
import com.galtedor.domain.model.uploads.ProductUploadInfo

interface CartUploadsInteractor :
  SingleInteractor<List<ProductUploadInfo>, CartUploadsInteractor.Params> {
  /**
   * A null userId yields an empty list instead of a query.
   */
  data class Params(val userId: Long?)
}
