/*
 * Drives a menu item's visibility together with the badge and loading views in its action view.
 * Setting text, visible or showLoadingSpinner reapplies all three to the views at once.
 */
package com.galtedor.ui.utils

import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import androidx.core.view.isVisible
import com.galtedor.R
import com.galtedor.ui.widget.BadgeView
import com.galtedor.ui.widget.LoadingView
import kotlin.properties.Delegates

class MenuBadgeController(val menuItem: MenuItem?) {

    // views
    private var badgeView: BadgeView? = null
    private var loadingView: LoadingView? = null

    var text: String? by Delegates.observable<String?>(null) { _, _, _ -> updateViews() }
    var visible: Boolean by Delegates.observable(true) { _, _, _ -> updateViews() }
    var showLoadingSpinner: Boolean by Delegates.observable(false) { _, _, _ -> updateViews() }


    init {
        // The item, its action view or either child view may be absent. Updates then skip the
        // missing ones through the safe calls.
        badgeView = menuItem?.actionView?.findViewById(R.id.badge_view)
        loadingView = menuItem?.actionView?.findViewById(R.id.loading_view)
        updateViews()
    }

    private fun updateViews() {
        menuItem?.isVisible = visible
        badgeView?.text = text
        // The badge is hidden for null or empty text and whenever the spinner shows; INVISIBLE
        // keeps its layout space.
        badgeView?.visibility = if (TextUtils.isEmpty(text) || showLoadingSpinner) View.INVISIBLE else View.VISIBLE

        loadingView?.isVisible = showLoadingSpinner
        if (showLoadingSpinner) {
            loadingView?.show()
        } else {
            loadingView?.hide()
        }
    }

}
