/*
 * Reports whether the device is online, both as a one-off check and as a flow fed by a
 * default-network callback that lives only while the flow is collected.
 */
package com.galtedor.ui.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import com.galtedor.domain.model.utils.InternetConnectivityTracker
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Reads the connection state from the system's ConnectivityManager.
 */
class InternetConnectivityTrackerImpl(context: Context) : InternetConnectivityTracker {

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    @Suppress("DEPRECATION")
    override fun isInternetConnected(): Boolean = connectivityManager.activeNetworkInfo?.isConnected == true

    override val internetConnectionChange: Flow<Boolean> = callbackFlow {
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // A new default network counts as connected without asking the manager.
                trySend(true)
            }

            override fun onLost(network: Network) {
                // After a loss the manager is asked again, because another network may already be
                // active.
                trySend(isInternetConnected())
            }
        }
        connectivityManager.registerDefaultNetworkCallback(callback)
        // Each collection registers its own callback, which is removed when collection stops;
        // distinctUntilChanged then drops repeated values.
        awaitClose { connectivityManager.unregisterNetworkCallback(callback) }
    }.distinctUntilChanged()
}
