/*
 * Shows the given message as a short toast, using the application as context; it is meant to run
 * on the main looper.
 */
package com.galtedor.device.analytics.source

import android.widget.Toast
import com.galtedor.App

internal class AppsFlyerToastRunnable(private val message: String) : Runnable {

    override fun run() {
        val context = App.instance
        val toast = Toast.makeText(context, message, Toast.LENGTH_SHORT)
        toast.show()
    }
}
