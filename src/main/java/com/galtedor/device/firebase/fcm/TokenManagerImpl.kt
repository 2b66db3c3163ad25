/*
 * Keeps the Firebase push token in the private "fcm" preferences and registers it on the server
 * for the signed-in user. init and reloadToken fetch a token, and saveToken stores it only when it
 * differs, then calls uploadToken. The server reply sets the isRegisteredOnServer flag through
 * updateRegisteredOnServer. Every write to both preference keys happens under the instance lock,
 * so storing a token and updating the flag cannot interleave. Fetching and uploading share one
 * disposable field, so starting either cancels whichever is still pending.
 */
package com.galtedor.device.firebase.fcm

import android.content.Context
import com.galtedor.R
import com.galtedor.core.log.LogManager
import com.galtedor.domain.interactor.login.RegisterFcmToken
import com.galtedor.domain.interactor.login.RegisterFcmTokenImpl
import com.galtedor.analytics.AppEventListener
import com.galtedor.account.Account
import com.galtedor.account.UserRepository
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class TokenManagerImpl(context: Context,
                       private val galtedorAccount: Account,
                       loginHandler: UserRepository,
                       private val analytics: AppEventListener
) : TokenManager {

    private val preferences = context.getSharedPreferences("fcm", Context.MODE_PRIVATE)

    private val registerTokenInteractor: RegisterFcmToken = RegisterFcmTokenImpl(loginHandler)

    private var registrationDisposable: Disposable? = null

    private val logger = LogManager.instance.get("FCM")

    private val senderId = context.getString(R.string.gcm_defaultSenderId)

    override fun reloadToken(deleteExisting: Boolean) {
        registrationDisposable?.dispose()
        // The action completes once the completion listener is attached, not when the token
        // arrives; the token is handled later inside the listener.
        registrationDisposable = Completable.fromAction {
            val instance = FirebaseInstanceId.getInstance()

            if (deleteExisting) {
                // Deleting is a blocking call, which is why the action runs on the io scheduler.
                instance.deleteToken(senderId, FirebaseMessaging.INSTANCE_ID_SCOPE)
                logger.debug("Fcm Token deleted")
            }

            instance.instanceId.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val token = task.result?.token
                    saveToken(token)
                } else
                    logger.warning(task.exception, "Get token task failed")
            }
        }
                .subscribeOn(Schedulers.io())
                .subscribe({}, this::getTokenError)
    }

    override fun init() {
        val currentToken = preferences.getString("token", null)
        // With no stored token a new one is fetched; a stored token the server never confirmed is
        // uploaded again; otherwise nothing happens.
        if (currentToken == null) {
            reloadToken()
        } else if (!preferences.getBoolean("isRegisteredOnServer", false)) {
            uploadToken(currentToken)
        }
    }

    private fun saveToken(token: String?) {
        // A new token resets the registered flag to false, and a null token removes both keys; an
        // unchanged token yields false and skips analytics and upload.
        val updateToken = synchronized(this) {
            if (preferences.getString("token", null) != token) {
                if (token != null) {
                    preferences.edit().putString("token", token)
                            .putBoolean("isRegisteredOnServer", false).apply()
                } else {
                    preferences.edit().remove("token").remove("isRegisteredOnServer").apply()
                }
                true
            } else false
        }

        if (updateToken) {
            analytics.onTokenChanged(token)
            uploadToken(token)
        }

        logToken(token, false)
    }

    private fun logToken(token: String?, registered: Boolean) {
        logger.debug("FCM token: '$token', registered on server: $registered")
    }

    private fun updateRegisteredOnServer(originalToken: String?, updated: Boolean) {
        synchronized(this) {
            if (preferences.contains("token")) {
                // The flag is written only if the stored token still equals the one that was
                // uploaded, so a late reply for an older token cannot mark a newer token as
                // registered.
                if (preferences.getString("token", null) == originalToken &&
                        preferences.getBoolean("isRegisteredOnServer", false) != updated)
                    preferences.edit().putBoolean("isRegisteredOnServer", updated).apply()
            }
        }
    }

    private fun uploadToken(token: String?) {
        registrationDisposable?.dispose()
        val session = galtedorAccount.user?.session
        // Without a signed-in session nothing is sent and the flag stays false, so a later init
        // uploads the stored token.
        if (token != null && session != null) {
            registrationDisposable = registerTokenInteractor
                    .execute(RegisterFcmToken.RegisterFcmTokenParams(session, token))
                    .subscribe({ updateRegisteredOnServer(token, it) }, this::uploadTokenError)
        }
    }

    private fun getTokenError(throwable: Throwable) {
        logger.warning(throwable, "Failed to reload the token")
    }

    private fun uploadTokenError(throwable: Throwable) {
        logger.warning(throwable, "Fcm token couldn't be updated")
    }
}
