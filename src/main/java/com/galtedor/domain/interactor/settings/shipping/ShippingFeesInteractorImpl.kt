package com.galtedor.domain.interactor.settings.shipping

import com.galtedor.domain.model.shippingfee.ShippingFee
import com.galtedor.domain.repository.galtedor.ProductSettingsRepository
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class ShippingFeesInteractorImpl(private val localSettingsRepository: ProductSettingsRepository) : ShippingFeesInteractor {

    /**
     * The stored shipping fees, read on the io scheduler; params is not used.
     */
    override fun execute(params: Any): Single<List<ShippingFee>> {
        return Single.fromCallable { localSettingsRepository.getShippingFees() }
            .subscribeOn(Schedulers.io())
    }
}
