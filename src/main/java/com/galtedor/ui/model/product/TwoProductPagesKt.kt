/*
 * Converts two-page pairs between UI and domain models, page by page, keeping an absent right page
 * null; the list forms map each item.
 */
@file:JvmName("TwoProductPagesKt")

package com.galtedor.ui.model.product

import com.galtedor.domain.model.product.TwoProductPages as DomainTwoProductPages

fun TwoProductPages.toDomain(): DomainTwoProductPages = DomainTwoProductPages(
    this.leftProductPage.toDomain(),
    this.rightProductPage?.toDomain()
)

fun DomainTwoProductPages.toUi() = TwoProductPages(
    leftProductPage.toUi(),
    rightProductPage?.toUi()
)

fun List<TwoProductPages>.toDomain() = this.map { it.toDomain() }

fun List<DomainTwoProductPages>.toUi() = this.map { it.toUi() }
