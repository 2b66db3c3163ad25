/*
 * Receives Firebase Cloud Messaging callbacks and forwards them to the Koin-injected handler and
 * token manager, which are resolved lazily on first use.
 */
package com.galtedor.device.firebase.fcm

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.koin.android.ext.android.inject
import org.koin.core.component.KoinComponent

class FcmMessagingService : FirebaseMessagingService(), KoinComponent {

    private val messageHandler: MessageHandler by inject()

    private val tokenManager: TokenManager by inject()

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        messageHandler.handleMessage(remoteMessage.data)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // The token passed in is not used; reloadToken fetches the current one again without
        // deleting the existing token.
        tokenManager.reloadToken()
    }
}
