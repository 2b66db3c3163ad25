package com.galtedor.ui.screens.home.review.album

/**
 * Warnings about album pages.
 *
 */
data class PageWarning(val emptyPages: Int, val lowResolutionImages: Int)
