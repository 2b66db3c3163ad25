/*
 * Declares an interactor whose UploadCartParams carry a User and whose single result is a list of
 * BaseProduct.
 */
package com.galtedor.domain.interactor.cart

import com.galtedor.domain.interactor.SingleInteractor
import com.galtedor.domain.model.BaseProduct
import com.galtedor.domain.model.user.User

internal interface UploadCartInteractor : SingleInteractor<List<BaseProduct>, UploadCartInteractor.UploadCartParams> {
  class UploadCartParams(val user: User)
}
