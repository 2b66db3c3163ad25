/*
 * A navigation host fragment that registers a KeepStateNavigator, bound to this host's child
 * fragment manager and container, on its NavController before the base class sets up the
 * controller.
 */
package com.galtedor.ui.utils.navigation

import android.view.View
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.galtedor.R

class KeepStateNavHostFragment : NavHostFragment() {

    /**
     * A fragment without a view id reports 0 or View.NO_ID, so the navigator falls back to the
     * layout's nav_host_fragment_container id to find where to place fragments.
     */
    private fun getContainerId(): Int {
        val id = id
        return when (id) {
            0, View.NO_ID -> R.id.nav_host_fragment_container
            else -> id
        }
    }

    /**
     * Registers the custom navigator for this host's container.
     */
    override fun onCreateNavController(navController: NavController) {
        navController.navigatorProvider.addNavigator(
            KeepStateNavigator(requireContext(), childFragmentManager, getContainerId())
        )
        super.onCreateNavController(navController)
    }
}
