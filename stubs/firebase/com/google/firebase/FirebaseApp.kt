// Stand-in for Firebase (com.google.firebase:firebase-common), whose services can't be reached here.
// Holds the application context; FirebaseInitProvider (or a direct initializeApp) sets it at start. Robolectric,
// the host here, does not run that provider before Application.onCreate as a device does, so getInstance() then
// takes the process's application itself.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor(val applicationContext: Context) {
    companion object {
        @Volatile
        private var instance: FirebaseApp? = null

        @JvmStatic
        fun initializeApp(context: Context): FirebaseApp {
            val app = context.applicationContext ?: context
            return instance?.takeIf { it.applicationContext === app } ?: FirebaseApp(app).also { instance = it }
        }

        @JvmStatic
        fun getInstance(): FirebaseApp {
            val current = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context?
            return current?.let { initializeApp(it) } ?: instance
                ?: throw IllegalStateException("Default FirebaseApp is not initialized in this process. Make sure to call FirebaseApp.initializeApp(Context) first.")
        }
    }
}
