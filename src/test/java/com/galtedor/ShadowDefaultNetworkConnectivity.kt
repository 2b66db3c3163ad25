package com.galtedor

import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowConnectivityManager

/**
 * The device's ConnectivityManager as Android runs it: a default-network callback hears onAvailable at once when
 * the device has a default network. Robolectric's only records the callback. Tests of what the app does once online
 * (check_version at start) name it in their @Config.
 */
@Implements(ConnectivityManager::class)
class ShadowDefaultNetworkConnectivity : ShadowConnectivityManager() {

    @Implementation
    override fun registerDefaultNetworkCallback(networkCallback: ConnectivityManager.NetworkCallback, handler: Handler?) {
        super.registerDefaultNetworkCallback(networkCallback, handler)
        val network = activeNetwork ?: return
        (handler ?: Handler(Looper.getMainLooper())).post { networkCallback.onAvailable(network) }
    }
}
