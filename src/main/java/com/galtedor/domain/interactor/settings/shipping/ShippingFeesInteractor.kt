/*
 * Declares the use case that emits the stored shipping fee list.
 */
package com.galtedor.domain.interactor.settings.shipping

import com.galtedor.domain.interactor.SingleInteractor
import com.galtedor.domain.model.shippingfee.ShippingFee

interface ShippingFeesInteractor : SingleInteractor<List<ShippingFee>, Any> {

}
