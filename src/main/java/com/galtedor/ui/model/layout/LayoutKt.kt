@file:JvmName("LayoutKt")

package com.galtedor.ui.model.layout

import com.galtedor.App
import com.galtedor.layout.InflatedPhotoLayout
import com.galtedor.domain.model.layout.Layout as DomainLayout

/**
 * Needs App.appContext to be set before this is called, because it is passed into InflatedPhotoLayout.
 */
fun Layout.toDomain(): DomainLayout {
    return InflatedPhotoLayout(
        App.appContext,
        id,
        name,
        layoutId,
        layoutType,
        canChangeBackgroundColor,
        sizeId,
        coverId
    )
}

fun DomainLayout.toUi(): Layout {
    return Layout(
        id = id,
        name = name,
        layoutId = layoutId,
        layoutType = layoutType,
        canChangeBackgroundColor = canChangeBackgroundColor,
        sizeId  = sizeId,
        coverId = coverId
    )
}

/**
 * Maps one element at a time, keeping order and size; an empty list gives an empty list.
 */
fun List<Layout>.toDomain(): List<DomainLayout> = this.map { it.toDomain() }
fun List<DomainLayout>.toUi(): List<Layout> = this.map { it.toUi() }
