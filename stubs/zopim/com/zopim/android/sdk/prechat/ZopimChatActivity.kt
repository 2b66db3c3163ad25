// Stand-in for Zendesk Zopim Chat (com.zopim.android:sdk), which no registry serves and whose service
// can't be reached here. The chat screen says that chat is not available; Back closes it.
package com.zopim.android.sdk.prechat

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView

class ZopimChatActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            gravity = Gravity.CENTER
            text = "Chat is not available right now."
        })
    }
}
