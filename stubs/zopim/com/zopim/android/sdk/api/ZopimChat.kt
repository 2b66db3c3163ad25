// Stand-in for Zendesk Zopim Chat (com.zopim.android:sdk), which no registry serves and whose service
// can't be reached here.
package com.zopim.android.sdk.api

object ZopimChat {
    @Volatile
    var accountKey: String? = null
        private set

    /** Keeps the account key; the returned config takes no further settings here. */
    @JvmStatic
    fun init(accountKey: String): DefaultConfig {
        this.accountKey = accountKey
        return DefaultConfig()
    }

    class DefaultConfig internal constructor()
}
