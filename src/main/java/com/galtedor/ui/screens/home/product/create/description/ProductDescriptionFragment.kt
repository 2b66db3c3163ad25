/*
 * Shows the description screen for the product type passed in the navigation arguments. User input
 * goes to a presenter built in createPresenter: the close and next buttons, the checkbox and the
 * help icon each call it. The overridden view methods fill in the titles, texts, image pager,
 * price, checkbox state and help dialog. The app bar offset listener and the more-info click both
 * call applyTitleAlpha on the same label. Every lookup goes through view!!, so these methods must
 * only run while the fragment's view exists.
 */
package com.galtedor.ui.screens.home.product.create.description

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.navigation.fragment.navArgs
import androidx.transition.Fade
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.viewpager.widget.ViewPager
import com.galtedor.App
import com.galtedor.R
import com.galtedor.data.repository.galtedor.settings.SettingsDataSource
import com.galtedor.device.analytics.source.events.ScreenAnalyticEvent
import com.galtedor.domain.model.currency.CurrencyInfo
import com.galtedor.domain.model.product.ProductSubType
import com.galtedor.domain.model.product.ProductType
import com.galtedor.domain.model.product.productType
import com.galtedor.domain.price.PriceCalculator
import com.galtedor.domain.settings.UserSettings
import com.galtedor.app.price.PriceFormatter
import com.galtedor.ui.screens.base.BaseMvpFragment
import com.galtedor.ui.screens.dialog.projects.options.LadiesPrintInformationDialogModalView
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.utils.setTintColor
import com.galtedor.ui.widget.ButtonWithShadowSupport
import com.galtedor.ui.widget.ShadowFrameLayout
import com.galtedor.ui.widget.seasonaloffers.CircularCirclePageIndicator
import com.google.android.material.appbar.AppBarLayout
import com.syrabex.android.mvp.EmptyViewStateStorage
import com.xmartlabs.swissknife.core.extensions.isVisibleIn
import com.xmartlabs.swissknife.core.extensions.visible
import java.math.BigDecimal
import org.koin.android.ext.android.get

/**
 * Views are looked up by id on each access rather than cached, so every call sees whatever layout
 * is currently attached.
 */
class ProductDescriptionFragment :
    BaseMvpFragment<ProductDescriptionView, Any, ProductDescriptionPresenterContract>(),
    ProductDescriptionView {

    /**
     * Read from the fragment arguments; productType is used for the presenter and is mapped again
     * in analyticsEvent.
     */
    private val navArgs: ProductDescriptionFragmentArgs by navArgs()

    override fun getUi(): ProductDescriptionView = asView()

    fun asView(): ProductDescriptionView = this

    override fun createMvpFactory() = EmptyViewStateStorage<Any>()

    /**
     * Dependencies come from Koin. The `as HomeRouter` cast throws if the hosting activity does
     * not implement HomeRouter.
     */
    override fun createPresenter(): ProductDescriptionFragmentPresenter {
        return ProductDescriptionFragmentPresenter(
            selectedProductType = navArgs.productType,
            priceCalculator = get<PriceCalculator>(),
            applicationSettings = get<UserSettings>(),
            localSettingsCoroutinesRepository = get<SettingsDataSource>(),
            router = activity as HomeRouter
        )
    }

    override val layoutRes: Int = R.layout.fragment_product_description

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the shared-element enter transition is in place before the view is
        // created.
        sharedElementEnterTransition = ProductDescriptionTransition()
    }

    /**
     * Runs after super.onViewCreated, when getView already returns the inflated root, so the
     * view!! lookups in each setup step succeed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupScrollListeners()
        setupAppBar()
        setupClickListeners()
        setupScrollToDescription()
        setupCheckBoxAndShareListeners()
    }

    private fun setupAppBar() {
        // Measuring with UNSPECIFIED gives the container's natural height before layout. The app
        // bar then fills the rest of the screen: a 2000px display with a 400px container gives a
        // 1600px app bar.
        view!!.findViewById<LinearLayout>(R.id.topLayoutContainer).measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        (view!!.findViewById<AppBarLayout>(R.id.appBarLayout).layoutParams as CoordinatorLayout.LayoutParams).height =
            App.instance.displaySize.y - view!!.findViewById<LinearLayout>(R.id.topLayoutContainer).measuredHeight

        // Posting delays showing the close button until the queued layout work has run.
        view!!.findViewById<AppCompatImageView>(R.id.closeButton).post {
            view!!.findViewById<AppCompatImageView>(R.id.closeButton).visible()
        }

        // Fades the more-info label and restyles the close button as the app bar collapses
        view!!.findViewById<AppBarLayout>(R.id.appBarLayout)
            .addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
                // -1 marks "not yet read"; the scroll range is cached from the first callback and
                // reused afterwards.
                private var totalScrollRange = -1
                // True means the next callback that is not fully collapsed applies the white-tint,
                // translucent style. It starts true so the first such callback applies it once,
                // and it becomes true again after a full collapse.
                private var isDefaultState = true

                override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                    if (totalScrollRange == -1) {
                        totalScrollRange = appBarLayout.totalScrollRange
                    }

                    view?.findViewById<ShadowFrameLayout>(R.id.shadowLayoutContainer)
                        ?.let { topLayoutShadowContainer ->
                            val percentageToScroll =
                                Math.abs((verticalOffset.toFloat() / totalScrollRange.toFloat()))

                            // The shadow is disabled once the bar is at least 90% collapsed.
                            topLayoutShadowContainer.isEnabled = percentageToScroll < 0.90

                            // The label fades as the bar collapses: at 0.5 collapsed, alpha is
                            // (255 * 0.5).toInt() = 127.
                            applyTitleAlpha((255 * (1 - percentageToScroll)).toInt())

                            // Offset equal to -totalScrollRange means fully collapsed. The button
                            // gets a gray tint on a white circle and the flag is rearmed.
                            if (totalScrollRange + verticalOffset == 0) {
                                view!!.findViewById<AppCompatImageView>(R.id.closeButton)
                                    .let { closeButton ->
                                        closeButton.setTintColor(R.color.gray)
                                        view!!.findViewById<AppCompatImageView>(R.id.closeButton)
                                            .setBackgroundResource(R.drawable.bg_close_circle_white)
                                        isDefaultState = true
                                    }
                            } else if (isDefaultState) {
                                view!!.findViewById<AppCompatImageView>(R.id.closeButton).let { closeButton ->
                                    closeButton.setTintColor(R.color.white)
                                    view!!.findViewById<AppCompatImageView>(R.id.closeButton)
                                        .setBackgroundResource(R.drawable.bg_close_circle_translucent)
                                    isDefaultState = false
                                }
                            }
                        }
                }
            })
    }

    private fun setupClickListeners() {
        view!!.findViewById<AppCompatImageView>(R.id.closeButton).setOnClickListener {
            presenter.onBackClicked()
        }

        view!!.findViewById<ButtonWithShadowSupport>(R.id.next).setOnClickListener {
            presenter.onNextClicked()
        }
    }

    private fun setupCheckBoxAndShareListeners() {
        // CompoundButton also fires this listener when setSwitchChecked changes the state
        // programmatically, so the presenter is told about its own updates too.
        view!!.findViewById<AppCompatCheckBox>(R.id.ladiesPrintCheckBox)
            .setOnCheckedChangeListener { _, isChecked ->
                presenter.onSwitchChanged(isChecked)
            }

        view!!.findViewById<ImageView>(R.id.finishing_touches_share).setOnClickListener {
            presenter.onHelpClicked()
        }
    }

    /**
     * Collapses the app bar with animation and scrolls the content so the short description sits
     * at the top. The scroll target is the container's top margin plus the description's top
     * inside the container.
     */
    private fun setupScrollToDescription() {
        view!!.findViewById<TextView>(R.id.moreInfoTextView).setOnClickListener {
            view!!.findViewById<AppBarLayout>(R.id.appBarLayout).run {
                setExpanded(false, true)
                (view!!.findViewById<LinearLayout>(R.id.layoutContainer)
                    .layoutParams as ViewGroup.MarginLayoutParams)
                    .let { marginLayoutParams ->
                        view!!.findViewById<NestedScrollView>(R.id.nestedScrollView)
                            .scrollTo(
                                0,
                                marginLayoutParams.topMargin + view!!.findViewById<TextView>(R.id.productSmallDescriptionTextView).top
                            )

                        // The fade is scoped to the more-info label and begins from the fragment's
                        // root view.
                        val transition: Transition = Fade(Fade.OUT)
                        transition.addTarget(view!!.findViewById<TextView>(R.id.moreInfoTextView))
                        TransitionManager.beginDelayedTransition(view as ViewGroup, transition)
                        // Sets the label back to full opacity, since the offset listener may have
                        // partly faded it.
                        applyTitleAlpha(255)
                    }
            }
        }
    }

    private fun setupScrollListeners() {
        // On every scroll change, the toolbar title is shown only while the large titleView is not
        // visible inside the scroll view.
        view!!.findViewById<NestedScrollView>(R.id.nestedScrollView).setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                view!!.findViewById<TextView>(R.id.toolbarTitleView).visibility =
                    if (!view!!.findViewById<TextView>(R.id.titleView).isVisibleIn(view!!.findViewById<NestedScrollView>(R.id.nestedScrollView))
                    ) View.VISIBLE else View.GONE
            }
        )

        // Extends the bottom padding by the screen height left unused by the content
        view!!.findViewById<LinearLayout>(R.id.layoutContainer).post {
            // The local copy is null-checked once. The posted runnable may run after the view was
            // destroyed, and isAdded also guards a detached fragment.
            val view = view
            if (isAdded && view != null) {
                // Root height minus container and title heights. For example, 2000 − 1500 − 100 =
                // 400px is added to the existing bottom padding; zero or negative results change
                // nothing.
                val cardViewHeight = (view.height -
                        view.findViewById<LinearLayout>(R.id.layoutContainer).height) -
                        view.findViewById<TextView>(R.id.titleView).height
                if (cardViewHeight > 0) {
                    view.findViewById<LinearLayout>(R.id.layoutContainer).let {
                        it.setPadding(
                            it.paddingLeft,
                            it.paddingTop,
                            it.paddingRight,
                            it.paddingBottom + cardViewHeight
                        )
                    }
                }
            }
        }
    }

    /**
     * The when must cover every ProductType, so adding an enum value will not compile until this
     * mapping handles it.
     */
    private fun toAnalyticEvent(productType: ProductType): ScreenAnalyticEvent {
        return when (productType) {
            ProductType.ALBUM -> ScreenAnalyticEvent.ALBUM_PRODUCT_DESCRIPTION
            ProductType.SINGLE_PRINT -> ScreenAnalyticEvent.SINGLE_PRINT_PRODUCT_DESCRIPTION
        }
    }

    /**
     * Recomputed on each read from the navigation arguments.
     */
    override val analyticsEvent: ScreenAnalyticEvent get() = toAnalyticEvent(navArgs.productType.productType)

    /**
     * Each listed subtype sets the header and body text and returns its title resource. Any other
     * subtype leaves those texts untouched and yields 0.
     */
    override fun showProductType(productType: ProductSubType) {
        val title = when (productType) {
            ProductSubType.Album -> {
                view!!.findViewById<TextView>(R.id.productSmallDescriptionHeaderTextView).setText(R.string.product_description_album_header)
                view!!.findViewById<TextView>(R.id.productDescriptionTextView).setText(R.string.product_description_album_text)
                R.string.product_description_album_title
            }
            ProductSubType.SinglePrint.Photo -> {
                view!!.findViewById<TextView>(R.id.productSmallDescriptionHeaderTextView).setText(R.string.product_description_prints_header)
                view!!.findViewById<TextView>(R.id.productDescriptionTextView).setText(R.string.product_description_prints_text)
                R.string.product_description_prints_title
            }
            ProductSubType.SinglePrint.Panel -> {
                view!!.findViewById<TextView>(R.id.productSmallDescriptionHeaderTextView).setText(R.string.product_description_panel_header)
                view!!.findViewById<TextView>(R.id.productDescriptionTextView).setText(R.string.product_description_panel_text)
                R.string.product_description_panel_title
            }
            ProductSubType.SinglePrint.Foam -> {
                view!!.findViewById<TextView>(R.id.productSmallDescriptionHeaderTextView).setText(R.string.product_description_foam_header)
                view!!.findViewById<TextView>(R.id.productDescriptionTextView).setText(R.string.product_description_foam_text)
                R.string.product_description_foam_title
            }
            ProductSubType.SinglePrint.Poster -> {
                view!!.findViewById<TextView>(R.id.productSmallDescriptionHeaderTextView).setText(R.string.product_description_poster_header)
                view!!.findViewById<TextView>(R.id.productDescriptionTextView).setText(R.string.product_description_poster_text)
                R.string.product_description_poster_title
            }
            ProductSubType.SinglePrint.ClearFrame -> {
                view!!.findViewById<TextView>(R.id.productSmallDescriptionHeaderTextView).setText(R.string.product_description_clear_frame_header)
                view!!.findViewById<TextView>(R.id.productDescriptionTextView).setText(R.string.product_description_clear_frame_text)
                R.string.product_description_clear_frame_title
            }
            else -> 0
        }

        // The same title goes to the large title and the toolbar title; the scroll listener
        // decides which one is visible.
        view!!.findViewById<TextView>(R.id.titleView).setText(title)
        view!!.findViewById<TextView>(R.id.toolbarTitleView).setText(title)
        // A new adapter is created on each call, and the adapter is set before the indicator is
        // bound to the pager.
        view!!.findViewById<ViewPager>(R.id.productViewPager).let { pager ->
            pager.adapter = ProductImagePagerAdapter(productType)
            view!!.findViewById<CircularCirclePageIndicator>(R.id.productImagesIndicator)
                    .setViewPager(view!!.findViewById<ViewPager>(R.id.productViewPager))
        }
    }

    /**
     * Changing the state here triggers the checked-change listener set in
     * setupCheckBoxAndShareListeners.
     */
    override fun setSwitchChecked(isSelected: Boolean) {
        view!!.findViewById<AppCompatCheckBox>(R.id.ladiesPrintCheckBox)
            .isChecked = isSelected
    }

    override fun showPrice(price: BigDecimal, currency: CurrencyInfo) {
        val formattedPrice = getString(
            R.string.product_description_price_format,
            PriceFormatter.formatPrice(price, currency.currencyCode)
        )

        view!!.findViewById<TextView>(R.id.productSmallDescriptionTextView).text = getString(R.string.product_description_price_from, formattedPrice)
    }

    override fun showHelp() {
        // requireContext throws if the fragment is not attached when the presenter asks for help.
        LadiesPrintInformationDialogModalView(requireContext()).show()
    }

    private fun applyTitleAlpha(alpha: Int) {
        view!!.findViewById<TextView>(R.id.moreInfoTextView).run {
            // Text stays black; only its alpha changes, from 0 (invisible) to 255 (opaque).
            setTextColor(Color.argb(alpha, 0, 0, 0))
            // compoundDrawables is ordered left, top, right, bottom, so index 3 is the bottom
            // drawable. The safe call skips the alpha change when it is absent.
            compoundDrawables[3]?.alpha = alpha
        }
    }
}
