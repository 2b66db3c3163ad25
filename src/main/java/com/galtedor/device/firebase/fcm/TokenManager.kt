/*
 * Contract for fetching, storing and registering this device's push token.
 */
package com.galtedor.device.firebase.fcm

interface TokenManager {

    fun reloadToken(deleteExisting: Boolean = false)

    fun init()
}
