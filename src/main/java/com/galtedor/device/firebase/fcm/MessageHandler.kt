/*
 * Contract for consuming the string key-value data of one push message.
 */
package com.galtedor.device.firebase.fcm

interface MessageHandler {

    fun handleMessage(data: Map<String, String>)
}
