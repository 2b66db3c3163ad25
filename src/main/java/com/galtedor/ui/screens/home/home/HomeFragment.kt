/*
 * Renders the home screen and forwards its user events to a HomeFragmentPresenter. createPresenter
 * builds that presenter from Koin-resolved dependencies plus the host activity. onViewCreated
 * wires the logo, the three product cards, the gift view, the offer slider and the scroll view to
 * presenter calls, and the presenter answers through the HomeView methods implemented here.
 */
package com.galtedor.ui.screens.home.home

import android.os.Bundle
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.ViewPager
import com.galtedor.R
import com.galtedor.binding.HomeBinding
import com.galtedor.device.analytics.source.events.ScreenAnalyticEvent
import com.galtedor.domain.interactor.cart.CartItemCountInteractor
import com.galtedor.domain.interactor.product.ProductsByTypeInteractor
import com.galtedor.domain.interactor.profile.ObserveUserProfileFlowInteractor
import com.galtedor.domain.interactor.seasonaloffers.ObserveSeasonalOffersInteractor
import com.galtedor.domain.interactor.seasonaloffers.UpdateSeasonalOffersInteractor
import com.galtedor.domain.interactor.upload.CartUploadsInteractor
import com.galtedor.domain.model.product.ProductSubType
import com.galtedor.domain.model.product.ProductSubType.Album
import com.galtedor.domain.model.product.ProductSubType.SinglePrint
import com.galtedor.domain.model.seasonaloffers.SeasonalOfferInfo
import com.galtedor.domain.model.seasonaloffers.toOfferItems
import com.galtedor.domain.settings.UserSettings
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.home.RatingController
import com.galtedor.ui.screens.home.base.ScreenWithCartCounterFragment
import com.galtedor.ui.screens.home.checkout.payment.PaymentProcessor
import com.galtedor.ui.widget.product.ProductTypeCardView
import org.koin.android.ext.android.get

class HomeFragment :
    ScreenWithCartCounterFragment<HomeBinding, HomeView, HomePresenter.HomeViewState, HomePresenter>(),
    HomeView {

    override val analyticsEvent: ScreenAnalyticEvent = ScreenAnalyticEvent.HOME

    override fun createPresenter(): HomePresenter {
        // The host activity is cast to RatingController and to HomeRouter, so a null activity or
        // one that lacks either interface makes the cast throw. The untyped get() calls are
        // resolved by Koin from the constructor's parameter types.
        return HomeFragmentPresenter(
            activity as RatingController,
            get(),
            get<PaymentProcessor>(),
            get<CartItemCountInteractor>(),
            get<ProductsByTypeInteractor>(),
            get<UpdateSeasonalOffersInteractor>(),
            get<ObserveSeasonalOffersInteractor>(),
            get<UserSettings>(),
            get(),
            get<ObserveUserProfileFlowInteractor>(),
            get<CartUploadsInteractor>(),
            activity as HomeRouter
        )
    }

    override fun createBinding() = HomeBinding.inflate(layoutInflater)

    override fun createMvpFactory() = ProductSubTypeStateSaver()

    override fun getUi(): HomeView = this

    override fun showSeasonalOffers(seasonalOffers: List<SeasonalOfferInfo>) {
        // Replaces the slider's items with the whole mapped list on each call.
        binding.slider.items = seasonalOffers.toOfferItems()
    }

    override fun clearCarousel() {
        binding.slider.showNextOffer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.setClickListeners()
        binding.setupViewPager()
        binding.setupScrollListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun showProjectsInProgress(numberOfAlbums: Int, numberOfPrints: Int, numberOfWallArts: Int) {
        // Card order is fixed: cardCreate is albums, cardEdit is photo prints and cardGift is panels.
        // getProductCardViews and setClickListeners rely on the same mapping.
        binding.cardCreate.numberOfProjectInProgress = Album to numberOfAlbums
        binding.cardEdit.numberOfProjectInProgress = SinglePrint.Photo to numberOfPrints
        binding.cardGift.numberOfProjectInProgress = SinglePrint.Panel to numberOfWallArts
    }

    override fun getTransitionViews(productType: ProductSubType): List<Pair<View, String>> {
        // Takes only the selected card from getProductCardViews and pairs four of its child views
        // with shared-element names from string resources; for Album these are cardCreate's image,
        // content layout, title and description views.
        val transitionViewsFor = getProductCardViews(productType).first.run {
            listOf(
                imageView to getString(R.string.transition_home_product_card_image),
                contentLayoutView to getString(R.string.transition_home_product_card_content_layout),
                titleView to getString(R.string.transition_home_product_card_title),
                descriptionView to getString(R.string.transition_home_product_card_description)
            )
        }
        return transitionViewsFor
    }

    override fun highlightProductCard(productType: ProductSubType) {
        val (selectedProductCardView, rest) = getProductCardViews(productType)

        // The names go on the selected card and are cleared from the other two, so after each call
        // only that card carries them, and a card highlighted earlier loses them.
        selectedProductCardView.setTransitionNames()
        rest.forEach { it.clearTransitionNames() }
    }

    private fun getProductCardViews(productType: ProductSubType): Pair<ProductTypeCardView, List<ProductTypeCardView>> {
        // Branch order matters here. SinglePrint.Photo must be matched before `is SinglePrint`, or
        // photo prints would map to cardGift. Every other SinglePrint sub-type falls through to
        // cardGift.
        val (selectedCard, restCards) = with(requireBinding()) {
            // The when is used as a value and has no else, so it compiles only while Album and
            // SinglePrint cover every ProductSubType; a new sub-type needs a branch here.
            when (productType) {
                Album -> cardCreate to listOf(cardEdit, cardGift)
                SinglePrint.Photo -> cardEdit to listOf(cardCreate, cardGift)
                is SinglePrint -> cardGift to listOf(cardEdit, cardCreate)
            }
        }
        return selectedCard to restCards
    }

    private fun HomeBinding.setClickListeners() {
        // The logo starts a new project and the gift view opens continue-projects; the three card
        // listeners must keep the same card-to-type mapping as showProjectsInProgress.
        imgLogo.setOnClickListener { presenter.onStartNewProject() }
        cardCreate.setOnClickListener { presenter.onProductSelected(Album) }
        cardEdit.setOnClickListener { presenter.onProductSelected(SinglePrint.Photo) }
        cardGift.setOnClickListener { presenter.onProductSelected(SinglePrint.Panel) }
        gift.setOnClickListener { presenter.onShowContinueProjects() }
    }

    private fun HomeBinding.setupViewPager() {
        slider.addPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Every selected slider page triggers onPageChanged; the position is dropped, so the
            // presenter learns only that the page changed.
            override fun onPageSelected(position: Int) {
                presenter.onPageChanged()
            }
        })
    }

    private fun HomeBinding.setupScrollListener() {
        homeScroll.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
            if (scrollY != oldScrollY) {
                binding.gift.collapse()
            }
        })
    }

}
