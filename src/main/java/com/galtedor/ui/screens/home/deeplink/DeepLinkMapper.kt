/*
 * Maps a URI path to a DeepLinkScreen, falling back to HOME for an unmatched or null path.
 */
@file:JvmName("DeepLinkMapper")

package com.galtedor.ui.screens.home.deeplink

import android.net.Uri

fun Uri.toDeepLinkScreen(): DeepLinkScreen {
    return when (path) {
        "/cart" -> DeepLinkScreen.CART
        "/home" -> DeepLinkScreen.HOME
        "/photobooks" -> DeepLinkScreen.PHOTOBOOKS
        "/wall-art" -> DeepLinkScreen.WALL_ART
        "/prints" -> DeepLinkScreen.SINGLE_PRINTS
        else -> DeepLinkScreen.HOME
    }
}
