package com.galtedor.ui.screens.base

/**
 * The plain router of screens that only need their host activity as a router.
 */
typealias Router = MvpMarker
