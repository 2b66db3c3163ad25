/*
 * Contract for receiving an activity result's request code, result code and data.
 */
package com.galtedor.ui.screens.base

import android.content.Intent

interface ActivityResultHandler {
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean
}
