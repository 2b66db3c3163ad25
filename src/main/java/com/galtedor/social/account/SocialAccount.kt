package com.galtedor.social.account

/**
 * A connection to an outside account or service that stays open in the background until closed.
 * [T] is the type that listeners receive when it changes.
 */
interface SocialAccount<T> {

    interface Listener<T> {
        fun onChanged(account: T)
    }

    val isActive: Boolean

    fun logOut()

    fun close()
}
