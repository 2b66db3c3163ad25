/*
 * A callback that receives the clicked view together with its position.
 */
package com.galtedor.ui.utils

import android.view.View

interface ViewPositionListener {
    fun onPositionClick(view: View, position: Int)
}
