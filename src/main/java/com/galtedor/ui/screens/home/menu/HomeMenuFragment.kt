/*
 * Hosts the home menu and lets its presenter choose the variant: the presenter calls
 * showNotLoggedInMenu or showLoggedInMenu, and the fragment navigates the nested NavController to
 * the matching destination.
 */
package com.galtedor.ui.screens.home.menu

import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.galtedor.R
import com.galtedor.device.analytics.source.events.ScreenAnalyticEvent
import com.galtedor.ui.screens.base.BaseMvpFragment
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.home.menu.loggedin.HomeMenuLoggedInFragmentDirections
import com.galtedor.ui.screens.home.menu.notloggedin.NotLoggedInDirections
import com.xmartlabs.swissknife.navigation.extensions.navigateSafe

open class HomeMenuFragment :
    BaseMvpFragment<HomeMenuScreenView, Any, HomeMenuPresenter>(),
    HomeMenuScreenView {
    override val analyticsEvent: ScreenAnalyticEvent?
        get() = ScreenAnalyticEvent.MENU

    override val layoutRes: Int?
        get() = R.layout.fragment_menu

    private val navController: NavController
        get() {
            // Uses the NavController of the first child fragment; first() throws
            // NoSuchElementException if the child fragment manager holds no fragments yet.
            return childFragmentManager
                .fragments
                .map { fragment -> fragment.findNavController() }
                .first()
        }

    override fun createPresenter(): HomeMenuPresenter {
        // The hosting activity is cast to HomeRouter, so a host of any other type throws
        // ClassCastException here.
        return HomeMenuFragmentPresenter(activity as HomeRouter)
    }

    override fun getUi(): HomeMenuScreenView = this

    override fun showNotLoggedInMenu() {
        navController.navigateSafe(NotLoggedInDirections.createDirections())
    }

    override fun showLoggedInMenu() {
        navController.navigateSafe(HomeMenuLoggedInFragmentDirections.createDirections())
    }
}
