package com.galtedor.domain.interactor.common

import com.galtedor.account.Account
import com.galtedor.analytics.AppEventListener
import com.galtedor.device.firebase.fcm.TokenManager
import com.galtedor.device.utils.OnceEvents
import com.galtedor.domain.interactor.SingleInteractor
import com.galtedor.domain.model.user.User
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.repository.galtedor.UserStore

abstract class BaseUserUpdateInteractor<T>(private val galtedorAccount: Account,
                                           private val usersRepository: UserStore,
                                           private val productsRepository: LocalProductsRepository,
                                           private val analytic: AppEventListener,
                                           private val fcmManager: TokenManager)
    : SingleInteractor<User, T> {

    /**
     * Stores newUser, makes it the account's user and returns the stored copy. Throws if no user
     * was set before.
     */
    protected fun updateUser(newUser: User, isExistingUser: Boolean): User {
        val previousUser = galtedorAccount.user!!
        val createdUser = usersRepository.updateUser(newUser)
        galtedorAccount.user = createdUser
        // Reset on every update so automatic discounts can be fetched again for the changed user.
        OnceEvents.FETCH_AUTOMATIC_DISCOUNTS.clearDone()

        if (previousUser.isGuest && !createdUser.isGuest) {
            // This was a guest user and now we are logged in. Update the guest user id with
            // the account id so that local orders are migrated to the account.
            fcmManager.reloadToken(true)
            productsRepository.updateAlbumOrderId(previousUser.id!!, createdUser.id!!)
            if (previousUser.id != createdUser.id) {
                // Also get the previous user data cleaned as is a local cached thing
                val cleanedPreviousUser = previousUser.copy(session = null)
                // The old record stays stored but without its session token.
                usersRepository.updateUser(cleanedPreviousUser)
            }

            // Login analytics fire only on the guest-to-account change, not on plain profile
            // updates.
            analytic.onLoginResult(isExistingUser, createdUser.loginSource)
        }

        return createdUser
    }
}
