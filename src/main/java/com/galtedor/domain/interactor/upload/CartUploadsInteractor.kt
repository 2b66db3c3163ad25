/*
 * Declares a cart-uploads use case that streams upload infos for an optional user id.
 */
package com.galtedor.domain.interactor.upload

import com.galtedor.domain.interactor.ObservableInteractor
import com.galtedor.domain.model.uploads.ProductUploadInfo

interface CartUploadsInteractor :
  ObservableInteractor<List<ProductUploadInfo>, CartUploadsInteractor.Params> {
  data class Params(val userId: Long?)
}
