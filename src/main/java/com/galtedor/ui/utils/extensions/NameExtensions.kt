package com.galtedor.ui.utils.extensions

/**
 * A name needs at least two characters besides surrounding blanks; shorter ones get the
 * "name too short" error.
 */
fun String.isValidName(): Boolean = trim().length >= 2
