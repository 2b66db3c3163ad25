/*
 * Converts product options between the UI model and the domain model by copying each field one to
 * one. The list and set variants apply the same single-item conversion to each element.
 */
package com.galtedor.ui.model.product

fun ProductOptions.toDomain(): com.galtedor.domain.model.product.ProductOptions =
    com.galtedor.domain.model.product.ProductOptions(
        idExternal = idExternal,
        name = name,
        image = image,
        price = price,
        description = description,
        enabled = enabled,
        weight = weight,
        isAlbum = isAlbum,
        isSinglePrint = isSinglePrint,
        isCanvas = isCanvas,
    )

fun com.galtedor.domain.model.product.ProductOptions.toUi(): ProductOptions =
    ProductOptions(
        idExternal = idExternal,
        name = name,
        image = image,
        price = price,
        description = description,
        enabled = enabled,
        weight = weight,
        isAlbum = isAlbum,
        isSinglePrint = isSinglePrint,
        isCanvas = isCanvas,
    )

/**
 * Keeps the list's order and size, including any duplicates.
 */
fun List<ProductOptions>.toDomain(): List<com.galtedor.domain.model.product.ProductOptions> =
    map { it.toDomain() }

fun List<com.galtedor.domain.model.product.ProductOptions>.toUi(): List<ProductOptions> =
    map { it.toUi() }

/**
 * The mapped values are collected into a new set, so if two options map to equal results, they
 * collapse into one entry.
 */
fun Set<ProductOptions>.toDomain(): Set<com.galtedor.domain.model.product.ProductOptions> =
    map { it.toDomain() }.toSet()

fun Set<com.galtedor.domain.model.product.ProductOptions>.toUi(): Set<ProductOptions> =
    map { it.toUi() }.toSet()
