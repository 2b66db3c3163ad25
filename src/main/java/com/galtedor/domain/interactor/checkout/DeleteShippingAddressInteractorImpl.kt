/*
 * Deletes a shipping address through the remote profile repository, then reads the address list
 * back. Both calls run in order on the RxJava io scheduler, so the emitted list reflects the state
 * after the deletion.
 */
package com.galtedor.domain.interactor.checkout

import com.galtedor.domain.model.address.ShippingAddress
import com.galtedor.domain.repository.galtedor.ProfileRepository
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable

class DeleteShippingAddressInteractorImpl(
    private val remoteUsersRepository: ProfileRepository
) : DeleteShippingAddressInteractor {
    override fun execute(params: DeleteShippingAddressInteractor.Params): Single<List<ShippingAddress>> {
        // A null session or any exception from either repository call ends the Single with that
        // error.
        return Single.fromCallable(Callable {
            remoteUsersRepository.deleteShippingAddress(
                params.user.session!!,
                params.id
            )
            return@Callable remoteUsersRepository.getShippingAddresses(
                params.user.session
            )
        }).subscribeOn(Schedulers.io())
    }
}
