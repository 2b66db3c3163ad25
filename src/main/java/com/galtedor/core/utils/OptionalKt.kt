/*
 * Wraps a nullable receiver, giving an empty Optional for null.
 */
package com.galtedor.core.utils

fun <T> T?.toOptional() = Optional.ofNullable(this)
