/*
 * Presenter contract for the gift card data step: getter and setter pairs for title, subtitle,
 * description and code, driven by CreateGiftCardSetDataView.
 */
package com.galtedor.ui.screens.home.giftcard

import com.galtedor.ui.screens.base.MvpPresenter

interface CreateGiftCardSetDataPresenter : MvpPresenter<CreateGiftCardSetDataView, Any> {

    fun getTitle(): String

    fun setTitle(title: String)

    fun getSubtitle(): String

    fun setSubtitle(subtitle: String)

    fun getDescription(): String

    fun setDescription(description: String)

    fun getCode(): String

    fun setCode(label: String)
}
