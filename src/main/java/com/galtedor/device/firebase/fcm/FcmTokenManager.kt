/*
 * Contract for starting FCM token handling and refreshing the token in the background.
 */
package com.galtedor.device.firebase.fcm

interface FcmTokenManager {

    fun init()

    fun reloadTokenOnBackground(force: Boolean)

    data class TokenState(val token: String?, val registeredOnServer: Boolean)
}
