/*
 * Shows a customer's orders on a two-page pager with two buttons acting as tabs. The presenter
 * gets its starting counts from navigation arguments and sends count updates to updateOrderCounts.
 * That method relabels the buttons, disables empty tabs and fixes the pager on the non-empty page.
 * onViewCreated installs the adapter and a page callback that keeps button selection in step with
 * the pager, and onDestroyView detaches the adapter. Back presses are left to the presenter.
 */
package com.galtedor.ui.screens.home.orders.list

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import com.galtedor.R
import com.galtedor.account.Account
import com.galtedor.databinding.FragmentOrdersBinding
import com.galtedor.ui.screens.base.BackPressHandler
import com.galtedor.device.analytics.source.events.ScreenAnalyticEvent
import com.galtedor.domain.interactor.cart.CartItemCountInteractor
import com.galtedor.domain.interactor.order.TrackOrdersInteractor
import com.galtedor.domain.interactor.order.SyncOrdersInteractor
import com.galtedor.domain.interactor.upload.CartUploadsInteractor
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.home.base.ScreenWithCartCounterFragment
import com.galtedor.ui.screens.home.orders.list.OrderFragmentPage.PAST_ORDERS
import com.galtedor.ui.screens.home.orders.list.OrderFragmentPage.PENDING_ORDERS
import org.koin.android.ext.android.get

internal class OrdersFragment :
    ScreenWithCartCounterFragment<FragmentOrdersBinding, OrdersView, Any, OrdersPresenterContract>(),
    OrdersView,
    OrdersFragmentMarker,
    BackPressHandler {

    override val titleRes: Int? = R.string.twa_orders_title
    override val analyticsEvent: ScreenAnalyticEvent? = ScreenAnalyticEvent.ORDERS
    override val isDisplayHomeAsUp: Boolean? = true

    private val args: OrdersFragmentArgs by navArgs()

    /**
     * The router is the host activity cast to HomeRouter, so hosting this fragment in any other
     * activity throws ClassCastException here.
     */
    override fun createPresenter(): OrdersPresenterContract = OrdersFragmentPresenter(
        pendingCount = args.pendingOrders,
        pastCount = args.pastOrders,
        galtedorAccount = get<Account>(),
        trackCartItemsCountInteractor = get<CartItemCountInteractor>(),
        trackOrdersInteractor = get<TrackOrdersInteractor>(),
        updateOrderStatusesInteractor = get<SyncOrdersInteractor>(),
        trackUploadingInteractor = get<CartUploadsInteractor>(),
        router = activity as HomeRouter,
    )

    override fun createBinding() = FragmentOrdersBinding.inflate(layoutInflater)

    /**
     * Example: counts 0 and 3 disable the pending button, turn off swiping and jump without
     * animation to page 1. If both counts are 0, the pending check comes first, so the pager still
     * lands on the past page.
     */
    override fun updateOrderCounts(pendingOrdersCount: Int, pastOrdersCount: Int) {
        with(binding) {
            pendingOrdersButton.apply {
                // The count is passed as a format argument, so the title string must take a
                // number.
                text = getString(PENDING_ORDERS.titleRes, pendingOrdersCount)
                isEnabled = pendingOrdersCount != 0
            }
            pastOrdersButton.apply {
                text = getString(PAST_ORDERS.titleRes, pastOrdersCount)
                isEnabled = pastOrdersCount != 0
            }
            // Swiping is allowed only when both pages have orders.
            viewPager.isUserInputEnabled = !(pendingOrdersCount == 0 || pastOrdersCount == 0)
            if (pendingOrdersCount == 0) viewPager.setCurrentItem(PAST_ORDERS.ordinal, false)
            else if (pastOrdersCount == 0) viewPager.setCurrentItem(
                PENDING_ORDERS.ordinal,
                false
            )
        }
    }

    override fun onDestroyView() {
        // Detaches the adapter, which was built with this fragment, so the pager does not keep it
        // after the view is destroyed.
        binding.viewPager.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewPager()
        setupTabButtons()
    }

    override fun getUi(): OrdersView = this

    override fun handleBackPress() = presenter.canNavigateBack()

    private fun setupTabButtons() {
        with(binding) {
            // Tapping a button animates the page change, but jumps caused by count updates do not.
            pastOrdersButton.setOnClickListener { viewPager.setCurrentItem(PAST_ORDERS.ordinal, true) }
            pendingOrdersButton.setOnClickListener { viewPager.setCurrentItem(PENDING_ORDERS.ordinal, true) }
        }
    }

    private fun setupViewPager() {
        with(binding) {
            viewPager.adapter = OrdersPagerAdapter(this@OrdersFragment)
            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // This also fires for setCurrentItem calls, so button selection follows jumps
                // caused by count updates too.
                override fun onPageSelected(position: Int) {
                    // Positions 0 and 1 match the PENDING_ORDERS and PAST_ORDERS ordinals, so
                    // reordering the enum would break this mapping.
                    pendingOrdersButton.isSelected = position == 0
                    pastOrdersButton.isSelected = position == 1
                }
            })
        }
    }
}
