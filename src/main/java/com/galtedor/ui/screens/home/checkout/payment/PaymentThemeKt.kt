/*
 * Styles the Tap payment SDK's card-entry theme with the app's colours and drawables. Each setter
 * returns the ThemeObject, so one chain sets text, placeholder and invalid-input colours, the
 * save-card switch tints, the scan icon and the pay button. The context is needed only to resolve
 * colour and drawable resources.
 */
package com.galtedor.ui.screens.home.checkout.payment

import android.content.Context
import androidx.core.content.ContextCompat
import com.galtedor.R
import company.tap.gosellapi.open.controllers.ThemeObject

/**
 * Returns the same receiver after the chain, so callers can keep configuring it or hand it
 * straight to the SDK.
 */
fun ThemeObject.setupAppTheme(context: Context): ThemeObject =
    setCardInputTextColor(ContextCompat.getColor(context, R.color.blue))
        .setCardInputInvalidTextColor(ContextCompat.getColor(context, R.color.red))
        .setCardInputPlaceholderTextColor(ContextCompat.getColor(context, R.color.blue))
        .setSaveCardSwitchOffThumbTint(ContextCompat.getColor(context, R.color.gray600))
        .setSaveCardSwitchOnThumbTint(ContextCompat.getColor(context, R.color.brightRed))
        .setSaveCardSwitchOffTrackTint(ContextCompat.getColor(context, R.color.gray600))
        .setSaveCardSwitchOnTrackTint(ContextCompat.getColor(context, R.color.brightRed))
        .setScanIconDrawable(ContextCompat.getDrawable(context, R.drawable.scan))
        .setPayButtonResourceId(R.drawable.button_bg)
        .setPayButtonDisabledTitleColor(ContextCompat.getColor(context, R.color.blue))
        .setPayButtonEnabledTitleColor(ContextCompat.getColor(context, R.color.white))
        .setPayButtonLoaderVisible(true)
        .setPayButtonSecurityIconVisible(true)
