// Stand-in for xmartlabs AndroidSwissKnife (navigation), which no registry serves.
// navigateSafe navigates only when the current destination knows the action or destination id, and
// it is not the current destination already, so a second tap that arrives after the first
// navigation neither crashes nor opens the screen twice.
package com.xmartlabs.swissknife.navigation.extensions

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavGraph
import androidx.navigation.NavOptions
import androidx.navigation.Navigator

fun NavController.navigateSafe(
    @IdRes resId: Int,
    args: Bundle? = null,
    navOptions: NavOptions? = null,
    navExtras: Navigator.Extras? = null
) {
    val action = currentDestination?.getAction(resId) ?: graph.getAction(resId)
    // A destination id is found as NavController.navigate finds it: in the current destination's graph or above.
    val destinationId = action?.destinationId
        ?: resId.takeIf { (currentDestination as? NavGraph ?: currentDestination?.parent)?.findNode(it) != null }
    if (destinationId != null && currentDestination?.id != destinationId) {
        navigate(resId, args, navOptions, navExtras)
    }
}

fun NavController.navigateSafe(direction: NavDirections, navOptions: NavOptions? = null) {
    val action = currentDestination?.getAction(direction.actionId) ?: graph.getAction(direction.actionId)
    if (action != null && currentDestination?.id != action.destinationId) {
        navigate(direction, navOptions)
    }
}
