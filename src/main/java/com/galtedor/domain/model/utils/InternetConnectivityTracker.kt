package com.galtedor.domain.model.utils

import kotlinx.coroutines.flow.Flow

/**
 * Tells whether the device is online now, and emits each change of that state.
 */
interface InternetConnectivityTracker {

    fun isInternetConnected(): Boolean

    /**
     * Emits true when a connection becomes available and false when it is lost.
     */
    val internetConnectionChange: Flow<Boolean>
}
