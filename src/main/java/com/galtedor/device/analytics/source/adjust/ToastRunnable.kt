/*
 * Shows a short toast of the given message using the application context. It must run on a looper
 * thread.
 */
package com.galtedor.device.analytics.source.adjust

import android.widget.Toast
import com.galtedor.App

internal class ToastRunnable(private val msg: String) : Runnable {
    override fun run() {
        Toast.makeText(App.instance, msg, Toast.LENGTH_SHORT).show()
    }
}
