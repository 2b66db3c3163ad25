/*
 * Keeps the current Firebase Cloud Messaging token in a private "fcm" preferences file, together
 * with a flag saying whether the server accepted it, and sends the token to the server once a
 * session exists. Token fetches run under reloadMutex and write through updateStoredToken, which
 * resets the flag whenever the token changes. Registrations run under registerMutex and set the
 * flag only if the stored token is still the one that was sent. Code that compares or writes the
 * token and flag synchronizes on the manager itself. init should be called first: it starts a
 * fetch or a pending registration and subscribes to account changes, which retry registration.
 */
package com.galtedor.device.firebase.fcm

import android.content.Context
import android.content.SharedPreferences
import com.galtedor.analytics.AppEventListener
import com.galtedor.domain.interactor.login.RegisterFcmInteractor
import com.galtedor.domain.interactor.login.RegisterFcmInteractorImpl
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import com.galtedor.account.Account
import com.galtedor.core.log.Logger
import com.galtedor.core.log.LogManager
import com.galtedor.account.UserRepository

/**
 * Keeps the FCM token in preferences and registers it on the server.
 */
class FcmTokenManagerImpl(
    context: Context,
    private val account: Account,
    fcmTokenRepository: UserRepository,
    private val configProvider: AppEventListener
) : FcmTokenManager, TokenManager {

    /**
     * Holds the "token" and "isRegisteredOnServer" keys; the flag is written as false whenever a
     * new token is stored.
     */
    private val prefs: SharedPreferences

    private val registerFcmInteractor: RegisterFcmInteractor = RegisterFcmInteractorImpl(fcmTokenRepository)

    private val logger: Logger = LogManager.instance.get("FCM")

    /**
     * Coroutines launched here are not tied to any lifecycle; exceptions they do not catch go to
     * ErrorHandler and are logged instead of crashing.
     */
    private val scope = GlobalScope + ErrorHandler(this)

    /**
     * Serializes token fetches, so a forced delete cannot interleave with another fetch.
     */
    private val reloadMutex = Mutex()

    /**
     * Serializes registrations, so an account change and a token change arriving together do not
     * both send the same token.
     */
    private val registerMutex = Mutex()

    /**
     * Registration needs a session token, so a login that happens after the token was fetched is
     * what completes a pending registration.
     */
    private val listener = object : Account.AccountListener {
        override fun onAccountChanged(account: Account) {
            scope.launch {
                val token = getTokenState().token
                registerTokenOnServerIfNeeded(token)
            }
        }
    }

    init {
        prefs = context.getSharedPreferences("fcm", Context.MODE_PRIVATE)
    }

    private class ErrorHandler(private val tokenManager: FcmTokenManagerImpl) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            tokenManager.logger.error(exception, "Unhandled error happened")
        }
    }

    private suspend fun registerTokenOnServerIfNeeded(token: String?) {
        registerMutex.withLock {
            if (token == null) {
                return
            }

            // Without a session the flag stays false; init or the next account change retries.
            val sessionToken = account.getSessionToken() ?: return
            val tokenState = getTokenState()
            // Skips when the given token is no longer the stored one, or when the stored one is
            // already registered.
            if (token != tokenState.token || tokenState.registeredOnServer) {
                logger.debug("Token already registered")
                return
            }

            // The interactor's Boolean result becomes the flag, so a false result leaves the token
            // unregistered.
            registerFcmInteractor.runAsResult(RegisterFcmInteractor.Params(sessionToken, token))
                .onFailure { logger.error(it, "Fcm token couldn't be updated") }
                .onSuccess { saveRegisteredOnServer(token, it) }
        }
    }

    private suspend fun updateStoredToken(token: String?) {
        withContext(Dispatchers.IO) {
            // Locks on the manager, like getTokenState and saveRegisteredOnServer
            val tokenChanged = synchronized(this@FcmTokenManagerImpl) {
                val storedToken = prefs.getString("token", null)

                if (storedToken != token) {
                    if (token != null) {
                        prefs.edit()
                            .putString("token", token)
                            .putBoolean("isRegisteredOnServer", false)
                            .apply()
                    } else {
                        prefs.edit()
                            .remove("token")
                            .remove("isRegisteredOnServer")
                            .apply()
                    }
                    return@synchronized true
                } else {
                    return@synchronized false
                }
            }

            // Registration runs outside the synchronized block because it suspends on the mutex
            // and the network call.
            if (tokenChanged) {
                configProvider.onTokenChanged(token)
                if (token != null) {
                    registerTokenOnServerIfNeeded(token)
                }
            }
        }
        logTokenState(token, false)
    }

    private fun logTokenTaskResult(task: Task<String>) {
        if (task.isSuccessful) {
            logger.error(task.exception, "Init token firebase ${task.result}")
        } else {
            logger.error(task.exception, "Get token task failed")
        }
    }

    private fun logTokenState(token: String?, registeredOnServer: Boolean) {
        logger.debug("FCM token: '$token', registered on server: $registeredOnServer")
    }

    private suspend fun fetchToken(force: Boolean): Result<Unit> {
        return reloadMutex.withLock {
            if (force) {
                // A failure here is outside runCatching, so it ends the coroutine and reaches
                // ErrorHandler.
                FirebaseMessaging.getInstance().deleteToken().await()
                // Clearing drops both keys, so the deleted token cannot be mistaken for a
                // registered one.
                prefs.edit().clear().apply()
                logger.debug("Fcm Token deleted")
            }
            runCatching {
                val newToken = FirebaseMessaging.getInstance().token.await()
                updateStoredToken(newToken)
            }.onFailure {
                logger.error(it, "Get token task failed")
            }
        }
    }

    private fun saveRegisteredOnServer(token: String?, success: Boolean) {
        synchronized(this) {
            // A result is kept only for the token still stored. For example, if A is sent while a
            // fetch stores B, success for A is ignored and B stays unregistered.
            if (prefs.contains("token")) {
                val storedToken = prefs.getString("token", null)
                if (storedToken == token) {
                    if (prefs.getBoolean("isRegisteredOnServer", false) != success) {
                        prefs.edit()
                            .putBoolean("isRegisteredOnServer", success)
                            .apply()
                    }
                }
            }
        }
    }

    override fun reloadTokenOnBackground(force: Boolean) {
        scope.launch(Dispatchers.IO) { fetchToken(force) }
    }

    override fun reloadToken(deleteExisting: Boolean) = reloadTokenOnBackground(deleteExisting)

    override fun init() {
        val initToken = prefs.getString("token", null)
        logger.debug("Init token $initToken")
        FirebaseMessaging.getInstance().token.addOnCompleteListener(this::logTokenTaskResult)
        // With no stored token a fetch is started; with an unregistered token only registration is
        // retried; a registered token needs nothing.
        scope.launch {
            when {
                initToken == null -> reloadTokenOnBackground(false)
                !prefs.getBoolean("isRegisteredOnServer", false) -> {
                    registerTokenOnServerIfNeeded(initToken)
                }
            }
        }
        account.addListener(listener)
    }

    /**
     * Returns (null, false) when no token is stored.
     */
    fun getTokenState(): FcmTokenManager.TokenState = synchronized(this) {
        if (prefs.contains("token")) {
            val token = prefs.getString("token", null)
            val registeredOnServer = prefs.getBoolean("isRegisteredOnServer", false)

            FcmTokenManager.TokenState(token, registeredOnServer)
        } else {
            FcmTokenManager.TokenState(null, false)
        }
    }
}
