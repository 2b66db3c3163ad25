/*
 * Shows the menu for a user who is not logged in. The fragment inflates ProfileMenuBinding and
 * builds a NotLoggedInMenuPresenterImpl from three Koin-resolved dependencies and the host
 * activity as router. It sends every tap to a presenter call, and the presenter answers through
 * the NotLoggedInView callbacks. Those callbacks fill in the row counts, show or hide a row, or
 * open the referral share.
 */
package com.galtedor.ui.screens.home.menu.notloggedin

import android.os.Bundle
import android.view.View
import com.galtedor.R
import com.galtedor.binding.ProfileMenuBinding
import com.galtedor.ui.screens.base.ViewBindingScreenFragment
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.utils.ReferralShareHelper
import com.galtedor.ui.widget.menu.MenuItemView
import org.koin.android.ext.android.get

class HomeMenuNotLoggedInFragment :
    ViewBindingScreenFragment<ProfileMenuBinding, NotLoggedInView, Any, NotLoggedInPresenter>(), NotLoggedInView {

    private fun setupSignInListener() = with(binding) {
        // The tap does not share directly; the presenter calls back into showSignInPrompt below.
        actionButton.setOnClickListener { presenter.onShareClicked() }
    }

    private fun setupSecondaryButtonListener() {
        binding.closeButton.setOnClickListener { presenter.onCloseClicked() }
    }

    private fun setupPrimaryButtonListener() {
        binding.profileItem.setOnClickListener { presenter.openProfile() }
    }

    private fun setupTertiaryButtonListener() {
        binding.paymentItem.setOnClickListener { presenter.openPayments() }
    }

    private fun setupBannerClickListener() {
        binding.sectionHeader.root.setOnClickListener { presenter.navigateToSignUp() }
    }

    /** The projects row, which the binding does not name. */
    private val projectsItem: MenuItemView get() = binding.root.findViewById(R.id.projectsMainMenu)

    private fun setupMainMenuListeners() = with(binding) {
        // projectsItem runs findViewById on the binding root at each access, here and in
        // updateProjectsCount.
        projectsItem.setOnClickListener { presenter.openProjects() }
        helpItem.setOnClickListener { presenter.openHelp() }
        ordersItem.setOnClickListener { presenter.openOrders() }
        // The row bound as logoutItem opens settings.
        logoutItem.setOnClickListener { presenter.openSettings() }
    }

    private fun setupAllListeners() {
        setupPrimaryButtonListener()
        setupTertiaryButtonListener()
        setupSecondaryButtonListener()
        setupBannerClickListener()
        setupSignInListener()
        setupMainMenuListeners()
    }

    override fun setMenuCounts(numberOfOrders: Int, numberOfProjects: Int) {
        updateProjectsCount(numberOfProjects)
        updateOrdersCount(numberOfOrders)
    }

    private fun updateProjectsCount(projectsInProgress: Int) {
        with(projectsItem) {
            setSelectedText(projectsInProgress.toString())
            // Example: 0 shows "0" and disables the row, so taps on it do nothing; 3 shows "3" and
            // keeps it tappable.
            isEnabled = projectsInProgress > 0
        }
    }

    private fun updateOrdersCount(numberOfOrders: Int) {
        with(binding.ordersItem) {
            setSelectedText(numberOfOrders.toString())
            isEnabled = numberOfOrders > 0
        }
    }

    /**
     * Each get() resolves by the parameter type in order: CountOrdersInteractor,
     * ProductListInteractor, GetOrdersInteractor. The cast throws ClassCastException if the host
     * activity is not a HomeRouter.
     */
    override fun createPresenter(): NotLoggedInPresenter = NotLoggedInMenuPresenterImpl(
        get(),
        get(),
        get(),
        activity as HomeRouter
    )

    override fun createBinding(): ProfileMenuBinding {
        return ProfileMenuBinding.inflate(layoutInflater)
    }

    /**
     * The second argument to share is always null here.
     */
    override fun showSignInPrompt() {
        ReferralShareHelper.share(requireContext(), null)
    }

    override fun getUi(): NotLoggedInView {
        return this
    }

    /**
     * The click listener is set only when the row is shown. When hidden, the row is GONE and
     * cannot be tapped.
     */
    override fun setBackdoorVisible(enabled: Boolean) = with(binding.addressItem) {
        if (enabled) {
            visibility = View.VISIBLE
            setOnClickListener { presenter.openBackdoor() }
        } else {
            visibility = View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are attached only after the base onViewCreated has run.
        setupAllListeners()
    }
}
