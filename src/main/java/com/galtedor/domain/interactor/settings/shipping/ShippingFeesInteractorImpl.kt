package com.galtedor.domain.interactor.settings.shipping

import com.galtedor.domain.repository.galtedor.ProductSettingsRepository

class ShippingFeesInteractorImpl(private val localSettingsRepository: ProductSettingsRepository) : ShippingFeesInteractor {

}
