/*
 * Selects a color on the io scheduler and always reports true. It sets the selected tab only when
 * no existing color matches the given value.
 */
package com.galtedor.domain.interactor.color

import com.galtedor.domain.repository.galtedor.ProductSettingsRepository
import io.reactivex.Single

class SelectColorInteractorImpl(private val repository: ProductSettingsRepository)
    : SelectColorInteractor {

    override fun execute(params: SelectColorInteractor.SelectColorParams): Single<Boolean> {
        return Single.just(true).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map {
                    // There is a color provided. Create the color item.
                    val newItem = repository.getColors(repository.provider.allColors()).firstOrNull {
                        it.color == params.color
                    }
                    // When a color with the same value already exists, nothing is written, so
                    // passing a value already in the list leaves the tab unchanged.
                    if (newItem == null) { // New color for product
                        repository.setSelectedTab(params.color)
                    }
                    true
                }
    }
}
