/*
 * Derives a display name and session from a User, and session and guest status from an Account's
 * user.
 */
@file:JvmName("UserKt")

package com.galtedor.domain.model.user

import com.galtedor.account.Account
import java.net.UnknownHostException

private const val FULL_NAME_STRING_SEPARATOR = " "

val User.fullName: String?
    get() = listOfNotNull(firstName, lastName)
        .joinToString(FULL_NAME_STRING_SEPARATOR)
        .run {
            // Two null names give an empty string, so null is returned instead of blank text.
            if (this.isBlank()) null else this
        }

fun User.getSessionOrThrowNetworkError(): String =
    session ?: throw UnknownHostException()

val Account.sessionToken: String?
    get() = user?.session

/**
 * An Account without a user counts as a guest.
 */
fun Account.isGuest(): Boolean = user?.isGuest ?: true
