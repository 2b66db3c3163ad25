/*
 * Base router that wraps a NavController and offers navigation by id, by directions and back-stack
 * pops. A subclass must call attachNavController before any other member, because the controller
 * is lateinit. Attaching also registers destination listeners: those Koin provides, then those
 * passed in.
 */
package com.galtedor.ui.screens.base

import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import androidx.annotation.NavigationRes
import androidx.navigation.NavController
import androidx.navigation.NavController.OnDestinationChangedListener
import androidx.navigation.NavDestination
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.FragmentNavigator
import com.xmartlabs.swissknife.navigation.extensions.navigateSafe
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class NavRouter: Router, KoinComponent {
    // Listeners provided by Koin, attached together with the ones passed to attachNavController
    private val destinationListeners: List<OnDestinationChangedListener>? by inject<List<OnDestinationChangedListener>>()

    /**
     * Set only in attachNavController; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var navController: NavController

    val currentDestination: NavDestination?
        get() = navController.currentDestination

    /**
     * Replaces the controller's graph, which resets its back stack to the new start destination.
     */
    protected fun setNavigationGraph(@NavigationRes navGraphResId: Int) {
        navController.setGraph(navGraphResId)
    }

    fun navigateWith(
        @IdRes resId: Int,
        bundle: Bundle? = null,
        navOptions: NavOptions? = null,
        navigatorExtras: Navigator.Extras? = null
    ) = navController.navigateSafe(resId, bundle, navOptions, navigatorExtras)

    fun navigateSafe(directions: NavDirections) {
        navController.navigateSafe(directions)
    }

    fun navigate(directions: NavDirections, navOptions: NavOptions?) {
        navController.navigateSafe(directions, navOptions)
    }

    /**
     * Calls NavController.navigate directly, so a direction not valid from the current destination
     * throws IllegalArgumentException.
     */
    fun navigateUsingNavController(directions: NavDirections) {
        navController.navigate(directions)
    }

    /**
     * Each pair maps a view to its transition name; for example, two pairs give extras with two
     * shared elements.
     */
    protected fun buildSharedElementExtras(sharedElements: List<Pair<View, String>>): FragmentNavigator.Extras {
        with(FragmentNavigator.Extras.Builder()) {
            sharedElements.forEach { (view, name) -> addSharedElement(view, name) }
            return build()
        }
    }

    /**
     * Calling this again adds all listeners to the controller once more. For example, two injected
     * listeners plus one passed in register three listeners per call.
     */
    protected fun attachNavController(navController: NavController, vararg listeners: OnDestinationChangedListener) {
        this.navController = navController
        ((destinationListeners ?: emptyList()) + listeners).forEach(navController::addOnDestinationChangedListener)
    }

    /**
     * Returns false when there is nothing to go up to.
     */
    fun navigateUp(): Boolean = navController.navigateUp()

    fun popBackStack(): Boolean = navController.popBackStack()

    /**
     * With inclusive true the destination itself is also popped; returns false if it is not on the
     * back stack.
     */
    fun popBackStackTo(@IdRes destinationId: Int, inclusive: Boolean): Boolean {
        return navController.popBackStack(destinationId, inclusive)
    }
}
