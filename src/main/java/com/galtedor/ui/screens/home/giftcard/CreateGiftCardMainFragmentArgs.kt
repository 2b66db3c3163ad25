package com.galtedor.ui.screens.home.giftcard

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * giftCardId 0 means a new gift card; any other id is loaded for editing.
 */
data class CreateGiftCardMainFragmentArgs(
    val giftCardId: Long = 0L,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CreateGiftCardMainFragmentArgs {
            bundle.classLoader = CreateGiftCardMainFragmentArgs::class.java.classLoader
            return CreateGiftCardMainFragmentArgs(
                giftCardId = if (bundle.containsKey("giftCardId")) bundle.getLong("giftCardId") else 0L
            )
        }
    }
}
