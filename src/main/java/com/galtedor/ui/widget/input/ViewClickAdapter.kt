/*
 * Adapts a Kotlin lambda into a View.OnClickListener.
 */
package com.galtedor.ui.widget.input

import android.view.View

class ViewClickAdapter(private val callback: ((View) -> Unit)) : View.OnClickListener {
    override fun onClick(v: View) {
        callback(v)
    }
}
