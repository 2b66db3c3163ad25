/*
 * Email and password checks that return nothing on valid input and throw a domain exception on
 * invalid input, so callers handle failure with try/catch.
 */
package com.galtedor.domain.model.utils

import android.util.Patterns
import com.galtedor.domain.exception.InvalidEmailException
import com.galtedor.domain.exception.InvalidPasswordException

fun validateEmail(email: String) {
    // Android's email pattern must match the whole string, so surrounding spaces fail.
    if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
        throw InvalidEmailException()
    }
}

fun validatePassword(password: String) {
    // Passwords need at least 6 characters
    if (password.length < 6) {
        throw InvalidPasswordException()
    }
}
