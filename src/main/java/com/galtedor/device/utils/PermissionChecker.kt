/*
 * A contract for asking whether a whole set of permissions is granted.
 */
package com.galtedor.device.utils

interface PermissionChecker {
    fun hasPermissions(permissions: Array<String>): Boolean
}
