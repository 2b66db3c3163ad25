/*
 * Shows the account menu for a signed-in user and forwards taps on its items to its presenter. The
 * presenter is built from Koin-provided interactors, with the host activity as router.
 * onViewCreated wires all click listeners. Data comes back through the view methods: counts, user
 * name, referral caption, share info and backdoor visibility. The corner radius and the number
 * format are held in the companion object, so they are created once per class load.
 */
package com.galtedor.ui.screens.home.menu.loggedin

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.annotation.Px
import coil.load
import coil.transform.RoundedCornersTransformation
import com.galtedor.App
import com.galtedor.R
import com.galtedor.binding.AccountMenuBinding
import com.galtedor.domain.model.referralprogram.ReferralProgramInfo
import com.galtedor.ui.screens.base.ViewBindingScreenFragment
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.utils.ReferralShareHelper
import org.koin.android.ext.android.getKoin
import java.text.DecimalFormat

class HomeMenuLoggedInFragment :
    ViewBindingScreenFragment<AccountMenuBinding, HomeMenuLoggedInView, Any, HomeMenuLoggedInPresenter>(),
    HomeMenuLoggedInView {

    /**
     * createPresenter returns this type.
     */
    private fun menuPresenter(): HomeMenuLoggedInPresenter =
        presenter

    private fun setupAccountClick() {
        requireBinding().paymentItem.setOnClickListener {
            menuPresenter().openPayments()
        }
    }

    private fun setupInviteClick() {
        requireBinding().profileItem.setOnClickListener {
            menuPresenter().openProfile()
        }
    }

    private fun setupMainMenus() {
        setupReferralBanner()
        setupHelpClick()
    }

    private fun setupMenuItems() {
        requireBinding().run {
            logoutItem.setOnClickListener {
                menuPresenter().openProjects()
            }
            ordersItem.setOnClickListener {
                menuPresenter().openOrders()
            }
            settingsItem.setOnClickListener {
                menuPresenter().openSettings()
            }
            actionButton.setOnClickListener {
                menuPresenter().onShareClicked()
            }
        }
    }

    private fun setupReferralBanner() {
        requireBinding().closeButton.setOnClickListener {
            menuPresenter().onCloseClicked()
        }
    }

    /**
     * Loads the referral banner drawable with the same radius on all four corners. It also makes
     * the section header open the referral program.
     */
    private fun setupDiscountBanner() {
        val image: ImageView = requireView().findViewById(R.id.discountBannerImageView)
        image.load(R.drawable.ic_referral_banner){
            transformations(
                RoundedCornersTransformation(
                    cornerRadius,
                    cornerRadius,
                    cornerRadius,
                    cornerRadius
                )
            )
        }
        requireBinding().sectionHeader.root.setOnClickListener {
            menuPresenter().openReferralProgram()
        }
    }


    private fun setupHelpClick() {
        requireBinding().helpItem.setOnClickListener {
            menuPresenter().openHelp()
        }
    }

    /**
     * Runs once per created view. Each step calls requireBinding or requireView, so it must not
     * run before the view exists.
     */
    private fun setupListeners() {
        setupInviteClick()
        setupAccountClick()
        setupDiscountBanner()
        setupMenuItems()
        setupMainMenus()
    }

    /**
     * The coupon value is formatted with at most two decimals and no trailing zeros. For example,
     * 10.0 becomes "10", 12.5 becomes "12.5", and 7.456 becomes "7.46".
     */
    override fun showReferralProgram(referralInfo: ReferralProgramInfo) {
        requireBinding().sectionHeader.captionView.text =
            getString(R.string.title_friend_gets_discount_1, couponValueFormat.format(referralInfo.inviteCouponValue))
    }

    /**
     * A click listener is attached only when the item is shown. Hiding the item sets it to GONE
     * and leaves any earlier listener in place.
     */
    override fun setBackdoorVisible(enabled: Boolean) {
        requireBinding().run {
            if (enabled) {
                addressItem.visibility = View.VISIBLE
                addressItem.setOnClickListener {
                    menuPresenter().openBackdoor()
                }
            } else {
                addressItem.visibility = View.GONE
            }
        }
    }

    /**
     * A null name becomes an empty string, so the greeting is still formatted.
     */
    override fun setUserName(userName: String?) {
        requireBinding().versionText.text = getString(R.string.welcome_back, userName.orEmpty())
    }

    /**
     * The possibly null info is passed straight to the share helper, which opens the share flow.
     */
    override fun setReferralProgramInfo(referralInfo: ReferralProgramInfo?) {
        ReferralShareHelper.share(requireContext(), referralInfo)
    }

    /**
     * Each count is shown as text, and its item is clickable only when the count is above zero.
     * For example, 0 orders shows "0" and disables the orders item.
     */
    override fun setMenuCounts(numberOfOrders: Int, numberOfProjects: Int) {
        requireBinding().run {
            logoutItem.setSelectedText(numberOfProjects.toString())
            ordersItem.setSelectedText(numberOfOrders.toString())
            ordersItem.isEnabled = numberOfOrders > 0
            logoutItem.isEnabled = numberOfProjects > 0
        }
    }

    override fun getUi() = asView()

    fun asView(): HomeMenuLoggedInView = this

    /**
     * Every interactor and the account are resolved from Koin when the presenter is created. The
     * cast fails if the host activity is missing or is not a HomeRouter.
     */
    override fun createPresenter(): HomeMenuLoggedInPresenter =
        HomeMenuLoggedInFragmentPresenter(
            loadNumberOfOrdersInteractor = getKoin().get(),
            loadProductsInteractor = getKoin().get(),
            loadAllOrdersInteractor = getKoin().get(),
            galtedorAccount = getKoin().get(),
            updateReferralProgramInteractor = getKoin().get(),
            trackReferralProgramInteractor = getKoin().get(),
            router = activity as HomeRouter
        )

    override fun createBinding(): AccountMenuBinding =
        AccountMenuBinding.inflate(layoutInflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
    }

    companion object {
        /**
         * Read once from the application resources in pixels, so every fragment instance shares
         * one value.
         */
        @Px
        private val cornerRadius: Float =
            App.instance.resources.getDimension(R.dimen.cnt_dish_item_corner_radious)

        private val couponValueFormat = DecimalFormat("0.##")
    }
}
