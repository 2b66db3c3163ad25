/*
 * A layout's capacity is its number of photo slots.
 */
package com.galtedor.autofill.model

fun AutofillLayout.capacity() = slots.count()
