/*
 * Logs out on an io thread and emits true. It optionally ends the server session, signs out of the
 * seven social accounts and reloads the fcm token. It then makes the stored guest the current
 * user, creating that guest if none exists.
 */
package com.galtedor.domain.interactor.login

import com.galtedor.account.Account
import com.galtedor.account.UserRepository
import com.galtedor.social.account.amazon.AmazonAccount
import com.galtedor.social.account.apple.AppleAccount
import com.galtedor.social.account.dropbox.DropboxAccount
import com.galtedor.social.account.facebook.FacebookAccount
import com.galtedor.social.account.google.GoogleAccount
import com.galtedor.social.account.instagram.InstagramAccount
import com.galtedor.social.account.twitter.TwitterAccount
import com.galtedor.device.firebase.fcm.TokenManager
import com.galtedor.domain.model.profile.LoginSource
import com.galtedor.domain.model.user.User
import com.galtedor.domain.repository.galtedor.UserStore
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * An interactor that refreshes the linked accounts and the fcm token and makes the
 * stored guest user, created if missing, the current user.
 */
class LogoutInteractorImpl(
    private val galtedorAccount: Account,
    private val loginHandler: UserRepository,
    private val fcmTokenManager: TokenManager,
    private val usersRepository: UserStore,
    private val instagramAccount: InstagramAccount,
    private val facebookAccount: FacebookAccount,
    private val dropboxAccount: DropboxAccount,
    private val amazonAccount: AmazonAccount,
    private val twitterAccount: TwitterAccount,
    private val googleAccount: GoogleAccount,
    private val appleAccount: AppleAccount
) : LogoutInteractor {

    override fun execute(params: LogoutInteractor.LogoutParams): Single<Boolean> {
        // If logout or any logOut call throws, the Single fails and the later steps, including the
        // user switch, do not run.
        return Single.just(true).subscribeOn(Schedulers.io()).map {
            // The token is passed to logout only when clearSession is set, and the result
            // is ignored.
            if (params.clearSession) {
                loginHandler.logout(params.token)
            }

            instagramAccount.logOut()
            facebookAccount.logOut()
            dropboxAccount.logOut()
            amazonAccount.logOut()
            twitterAccount.logOut()
            googleAccount.logOut()
            appleAccount.logOut()
            fcmTokenManager.reloadToken(true)

            // Locking galtedorAccount, as CreateGuestUser and SignInWithAppleImpl also do, keeps
            // this find-or-create and user swap from interleaving with their reads and writes of
            // the current user.
            synchronized(galtedorAccount) {
                // Only the first stored guest is reused, and registered users left in the store
                // are not removed here.
                var user: User? = usersRepository.getAllUsers().find { it.isGuest }
                if (user == null) {
                    // A fresh guest has null ids, empty strings and the GUEST source. The user
                    // returned by updateUser, not the one built here, becomes current.
                    user = usersRepository.updateUser(User(null, null, "", "", "",
                        "", null, LoginSource.GUEST))
                }
                galtedorAccount.user = user
            }
            return@map true
        }
    }
}
