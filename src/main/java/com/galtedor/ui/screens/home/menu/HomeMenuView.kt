/*
 * View contract for showing order and project counts and toggling the backdoor entry.
 */
package com.galtedor.ui.screens.home.menu

import com.galtedor.ui.screens.base.BaseView

interface HomeMenuView : BaseView {

    fun setMenuCounts(numberOfOrders: Int, numberOfProjects: Int)

    fun setBackdoorVisible(enabled: Boolean)

}
