/*
 * Builds one Color per predefined entry, converted with toInt, in order.
 */
package com.galtedor.data.repository.galtedor.settings

import com.galtedor.domain.model.color.Color
import com.galtedor.domain.model.color.Colors

val colors: List<Color> = Colors.PREDEFINED_COLORS.map { Color(it.toInt()) }
