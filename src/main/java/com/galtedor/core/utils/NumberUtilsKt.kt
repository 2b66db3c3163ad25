package com.galtedor.core.utils

import java.math.BigDecimal

/**
 * The sum of the amounts; zero for an empty list.
 */
fun sumBigDecimals(values: List<BigDecimal>): BigDecimal =
    values.fold(BigDecimal.ZERO, BigDecimal::add)

/**
 * A print length in millimetres as inches, the unit the resolution checks count pixels per.
 */
fun Int.toDp(): Float = ScreenUtils.mmToInches(this)
