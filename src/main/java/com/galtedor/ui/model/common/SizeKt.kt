/*
 * Converts sizes between the UI and domain models, field for field, either singly or across a list
 * in the same order.
 */
@file:JvmName("SizeKt")

package com.galtedor.ui.model.common

import com.galtedor.domain.model.common.Size as SizeDomain

fun Size.toDomain(): SizeDomain =
    SizeDomain(
        widthInMm,
        heightInMm
    )

fun SizeDomain.toUi(): Size =
    Size(
        widthInMm = width,
        heightInMm = height
    )

fun List<Size>.toDomain(): List<SizeDomain> =
    this.map { it.toDomain() }

fun List<SizeDomain>.toUi(): List<Size> =
    this.map { it.toUi() }
