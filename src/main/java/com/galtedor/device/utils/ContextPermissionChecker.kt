/*
 * Implements PermissionChecker on top of ContextCompat, answering whether the wrapped context
 * holds every requested permission.
 */
package com.galtedor.device.utils

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

class ContextPermissionChecker(private val context: Context) : PermissionChecker {
    override fun hasPermissions(permissions: Array<String>): Boolean {
        // Returns false at the first permission that is not granted. An empty array skips the loop
        // and yields true.
        permissions.forEach {
            if (ContextCompat.checkSelfPermission(
                    context,
                    it
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }

        return true
    }
}
