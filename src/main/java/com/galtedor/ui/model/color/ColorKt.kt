/*
 * Maps colors between the UI and domain models, one at a time or element by element for lists,
 * keeping their order.
 */
package com.galtedor.ui.model.color

import com.galtedor.domain.model.color.Color as DomainColor

fun Color.toDomain() = DomainColor(color = color)

fun DomainColor.toUi() = Color(color = color)

fun List<Color>.toDomain() = map(Color::toDomain)

fun List<DomainColor>.toUi() = map(DomainColor::toUi)
