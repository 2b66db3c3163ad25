/*
 * An object declaration that has no members.
 */
package com.galtedor.core.utils

object Singleton {

}
