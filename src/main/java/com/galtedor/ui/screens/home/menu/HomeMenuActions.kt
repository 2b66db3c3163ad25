/*
 * Lists the menu's navigation, share and close commands; closing reports a Boolean result.
 */
package com.galtedor.ui.screens.home.menu

interface HomeMenuActions {

    fun onShareClicked()

    fun openProjects()

    fun openOrders()

    fun openSettings()

    fun openHelp()

    fun openPayments()

    fun openBackdoor()

    fun openProfile()

    fun onCloseClicked(): Boolean
}
