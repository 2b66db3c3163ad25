/*
 * Shows an album review screen. A presenter is built from the navigation arguments and Koin
 * dependencies, the book view is set to a two-page viewing mode, and button clicks are forwarded
 * to presenter actions. The presenter calls back through the AlbumReviewView methods to update the
 * open sheet, page label, toolbar subtitle, price button and warnings. Page changes, clicks and
 * edits in the book view flow back to the presenter through productPageCallback.
 */
package com.galtedor.ui.screens.home.review.album

import com.galtedor.R
import android.os.Bundle
import android.text.Spanned
import android.view.View
import androidx.navigation.fragment.navArgs
import com.galtedor.binding.BookDetailBinding
import com.galtedor.device.analytics.source.events.ScreenAnalyticEvent
import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.albums.getPagesCount
import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.product.ProductPage
import com.galtedor.ui.screens.base.ViewBindingScreenFragment
import com.galtedor.ui.screens.dialog.ConfirmationDialog
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.utils.extensions.setVisibleWithFade
import com.galtedor.ui.widget.bookview.BookView
import com.galtedor.ui.widget.bookview.Mode
import com.galtedor.ui.widget.review.SelectedItem
import com.galtedor.app.price.PriceFormatter
import org.koin.android.ext.android.getKoin
import java.math.BigDecimal

class AlbumReviewFragment :
    ViewBindingScreenFragment<BookDetailBinding, AlbumReviewView, Any, AlbumReviewPresenter>(),
    AlbumReviewView {

    private val navArgs: AlbumReviewFragmentArgs by navArgs()
    /**
     * Never changes, so isDisplayHomeAsUp always reports true.
     */
    private val hasToolbar: Boolean = true

    override val analyticsEvent: ScreenAnalyticEvent? = ScreenAnalyticEvent.ALBUM_REVIEW

    override val titleRes: Int? = R.string.review_album_title
    override val subtitleRes: Int? = R.string.product_review_fallback_title
    override fun onHomeAsUpClicked(): Boolean = presenter.isAddedToCart
    override val isDisplayHomeAsUp: Boolean? get() = hasToolbar
    /**
     * Left empty; the toolbar title and subtitle are set in showAlbumLayouts once an album and its
     * layouts are known.
     */
    override fun updateActionBarTexts() {}

    /**
     * Reads the navigation arguments, passing isAddedToCart as showPrices; the host activity must
     * implement HomeRouter, or the cast throws.
     */
    override fun createPresenter(): AlbumReviewPresenter {
        return AlbumReviewFragmentPresenter(
            albumId = navArgs.albumId,
            price = navArgs.price,
            showPrices = navArgs.isAddedToCart,
            reviewMode = navArgs.reviewMode,
            priceCalculator = getKoin().get(),
            loadAlbumInteractor = getKoin().get(),
            addToCartInteractor = getKoin().get(),
            router = activity as HomeRouter
        )
    }

    override fun createBinding(): BookDetailBinding {
        return BookDetailBinding.inflate(layoutInflater)
    }

    override fun getUi(): AlbumReviewView = this

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupBookView()
        setupClickListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Registers productPageCallback so page changes, clicks and edits reach the presenter;
     * placeholders are turned off.
     */
    private fun setupBookView() = binding.bookView.apply {
        mode = Mode.TWO_PAGES
        showPlaceholders = false
        setViewMode(true)
        setProductPageViewCallback(productPageCallback)
    }

    /**
     * The action button goes to back, share image to save, cover image to proceed, tip view to
     * edit and author view to add to cart.
     */
    private fun setupClickListeners() = binding.apply {
        actionButton.setOnClickListener { presenter.onBackPressed() }
        shareImage.setOnClickListener { presenter.onSaveClick() }
        coverImage.setOnClickListener { presenter.onProceedClick() }
        tipView.setOnClickListener { presenter.onEditClick() }
        authorView.setOnClickListener { presenter.onAddToCartClick() }
    }

    /**
     * INVISIBLE keeps each view's space, so hiding one warning does not shift the others; tip and
     * description show only with tip text, the title only with sheet text.
     */
    private fun showWarnings(warningTipViewText: Spanned?, sheetWarningText: Spanned?, showLearnMoreButton: Boolean) {
        binding.apply {
            tipView.setVisibility(if (warningTipViewText == null) View.INVISIBLE else View.VISIBLE)
            descriptionView.setText(warningTipViewText ?: "")
            descriptionView.setVisibility(if (warningTipViewText == null) View.INVISIBLE else View.VISIBLE)
            titleView.setVisibility(if (sheetWarningText == null) View.INVISIBLE else View.VISIBLE)
            titleView.setText(sheetWarningText)
            authorView.setVisibility(if (showLearnMoreButton) View.VISIBLE else View.INVISIBLE)
        }
    }

    override fun showLowResolutionImages(sheet: Int) {
        binding.apply {
            bookView.showSheet(sheet)
            val sheetCount = bookView.numberOfSheets
            // The cover image shows once past sheet 0 and the share image until the last sheet,
            // both fading with a duration of 150.
            val bookOpened = sheet > 0
            val bookClosed = sheet < sheetCount
            var pageCount = ""
            // Sheet 0 is the front cover and sheet numberOfSheets the back cover; inner sheet s
            // shows pages 2s-1 and 2s, so sheet 3 reads "5 - 6".
            if (sheet == 0) {
                pageCount = getString(R.string.review_album_front_cover)
            } else if (sheet == sheetCount) {
                pageCount = getString(R.string.review_album_back_cover)
            } else {
                pageCount = "${(sheet * 2) - 1} - ${(sheet * 2) - 1 + 1}"
            }
            priceView.setText(pageCount)
            coverImage.setVisibleWithFade(visible = bookOpened, duration = 150)
            shareImage.setVisibleWithFade(visible = bookClosed, duration = 150)
        }
    }

    override fun showAlbumLayouts(album: Album?, layouts: List<Layout>?, page: Int?) {
        // The toolbar texts change only when both album and layouts exist, but the book view
        // receives the values even when they are null.
        if (album != null && layouts != null) {
            binding.toolbar.apply {
                title = getString(R.string.review_album_title)
                val pagesCount = album.getPagesCount(layouts, false)
                val size = album.size.name
                subtitle = String.format(getString(R.string.review_album_subtitle), pagesCount, size)
            }
        }
        binding.bookView.showAlbum(album, layouts, page, null)
    }

    override fun showPrice(isAlreadyAddedToCart: Boolean, price: BigDecimal, currencyCode: String) {
        // Once the album is in the cart the button offers an update; otherwise it shows the
        // add-to-cart text with the price formatted for currencyCode.
        binding.actionButton.setText(if (isAlreadyAddedToCart) {
            getString(R.string.review_update_cart)
        } else {
            getString(R.string.review_add_to_cart_price, PriceFormatter.formatPrice(price, currencyCode))
        })
    }

    /**
     * Always shows the issue count, even zero, without a sheet warning.
     */
    override fun showEmptyPages(issues: Int) = showWarnings(
        warningTipViewText = resources.getQuantityString(R.plurals.quantity_issues, issues, issues.toString()).parseHtml(),
        sheetWarningText = null,
        showLearnMoreButton = false
    )

    /**
     * A zero count hides the tip, while the empty-sheet warning always shows.
     */
    override fun showLowResolutionCount(issues: Int) = showWarnings(
        warningTipViewText = if (issues != 0) {
            resources.getQuantityString(R.plurals.quantity_issues, issues, issues.toString()).parseHtml()
        } else null,
        sheetWarningText = getString(R.string.review_album_sheet_empty_warning).parseHtml(),
        showLearnMoreButton = false
    )

    /**
     * Like showLowResolutionCount, but with the low-resolution sheet warning and the learn-more
     * view shown.
     */
    override fun showWarnings(issues: Int) = showWarnings(
        warningTipViewText = if (issues != 0) {
            resources.getQuantityString(R.plurals.quantity_issues, issues, issues.toString()).parseHtml()
        } else null,
        sheetWarningText = getString(R.string.review_album_sheet_low_res_warning).parseHtml(),
        showLearnMoreButton = true
    )

    override fun showAddToCartState(statusAddedToCart: Boolean) {
        // The button stays disabled while the album is being added to the cart.
        binding.actionButton.isEnabled = !statusAddedToCart
    }

    override fun showSaveEnabled(isVisible: Boolean) {
        // GONE removes the button from the layout, unlike the INVISIBLE used for warnings.
        binding.actionButton.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun showPageCount(issues: Int) {
        // Shows the issue count in a dialog whose OK button only dismisses it.
        ConfirmationDialog(requireContext(), true) {
            title = getString(R.string.review_album_issues_title)
            message = resources.getQuantityString(R.plurals.quantity_issues, issues, issues.toString()).parseHtml().toString()
            buttonTitle = getString(com.galtedor.R.string.ok)
            onOkButtonPressed {
                dismiss()
            }
        }
    }

    /**
     * Clears every warning: both texts are null and the learn-more view is hidden.
     */
    override fun showProgress() = showWarnings(
        warningTipViewText = null,
        sheetWarningText = null,
        showLearnMoreButton = false
    )

    private val productPageCallback = object : BookView.ProductPageViewCallback {
        override fun onItemSelected(item: SelectedItem?) {}
        override fun onRefreshRequested() {}
        override fun onSelectionCleared() {}
        // Turning to another page reports its index to the presenter as the selected layout.
        override fun onPageChanged(pageIndex: Int, page: ProductPage) {
            presenter.onLayoutSelected(position = pageIndex)
        }

        override fun onAlbumChanged(album: Album) {}

        // A click makes the same presenter call as an edit.
        override fun onPageClicked(index: Int, page: ProductPage) {
            presenter.onReviewModeChanged(position = index, reviewMode = navArgs.reviewMode)
        }

        override fun onPageEdited(index: Int, page: ProductPage) {
            // Editing a page passes the reviewMode from the navigation arguments together with the
            // page index.
            presenter.onReviewModeChanged(position = index, reviewMode = navArgs.reviewMode)
        }
    }

}
