/*
 * Shows the review screen for one single print: a two-column grid of its pages, a material banner,
 * a quantity title and a continue button whose label depends on the cart state. The fragment sends
 * user actions to SinglePrintReviewFragmentPresenter, which it builds from its navigation
 * arguments and injected dependencies. It also implements SinglePrintReviewView so that presenter
 * can drive the rendering. Each showSinglePrint call replaces the adapter's whole item list and
 * refreshes the header views from the same print.
 */
package com.galtedor.ui.screens.home.review.singleprint

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtedor.R
import com.galtedor.device.analytics.source.events.ScreenAnalyticEvent
import com.galtedor.domain.model.product.ProductSubType
import com.galtedor.domain.model.product.toProductPages
import com.galtedor.domain.model.singleprints.SinglePrint
import com.galtedor.app.price.PriceFormatter
import com.galtedor.ui.model.product.toItems
import com.galtedor.ui.model.product.toUi
import com.galtedor.ui.screens.base.RecyclerListFragment
import com.galtedor.ui.screens.dialog.ConfirmationDialog
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.home.review.album.parseHtml
import com.galtedor.ui.utils.description.materialImage
import com.galtedor.ui.utils.description.toMaterialDescription
import kotlinx.android.synthetic.main.fr_review_content.*
import org.koin.android.ext.android.get
import java.math.BigDecimal

class SinglePrintReviewFragment :
    RecyclerListFragment<SinglePrintReviewView, Any, SinglePrintReviewPresenter>(),
    SinglePrintReviewView {

    /**
     * Created lazily and shared by createAdapter, the span lookup and showSinglePrint, so all
     * three work on the same instance and item list.
     */
    private val adapter: SinglePrintReviewFragmentRecyclerViewAdapter by lazy { SinglePrintReviewFragmentRecyclerViewAdapter() }

    override fun getRecyclerViewId() = R.id.gallery_content
    override val layoutRes: Int? = R.layout.fr_review_content
    override val titleRes: Int? = R.string.review_product_title
    override val isDisplayHomeAsUp: Boolean? = true

    override fun createAdapter(): RecyclerView.Adapter<*> = adapter

    override val analyticsEvent = ScreenAnalyticEvent.SINGLE_PRINT_REVIEW

    private val args: SinglePrintReviewFragmentArgs by navArgs()

    override fun setBottomBarVisible(isVisible: Boolean) {
        bottomViewShadowView.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun showLowResolutionIssuesAlert(
        singlePrintType: ProductSubType.SinglePrint,
        photosToPrint: Int
    ) {
        // The plural form is chosen by photosToPrint, which is also the first format argument,
        // while the material text is always requested for a count of 1. The result goes through
        // parseHtml and then toString, so only plain text reaches the dialog and any markup
        // styling is dropped.
        ConfirmationDialog(
            requireContext(),
            true
        ) {
            setTitle(getString(R.string.no_pressure))
            setMessage(
                resources.getQuantityString(
                    R.plurals.image_is_too_low_resolution_short,
                    photosToPrint,
                    photosToPrint.toString(),
                    singlePrintType.toMaterialDescription(1)
                ).parseHtml().toString()
            )
            setButtonText(getString(R.string.ok))
            // The only button just closes the dialog and triggers no further action.
            setOnButtonClick {
                dismiss()
            }
        }
    }

    override fun getUi(): SinglePrintReviewView {
        return this
    }

    override fun setProgressVisible(isVisible: Boolean) {
        showLoading(isVisible)
    }

    override fun setContinueButtonVisible(isVisible: Boolean) {
        continueButton.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun showPrice(
        isAlreadyAddedToCart: Boolean,
        price: BigDecimal,
        currencyCode: String
    ) {
        // When the print is already in the cart the label is fixed and price is ignored; otherwise
        // price is formatted with currencyCode into the add-to-cart label.
        if (isAlreadyAddedToCart) {
            continueButton.setText(R.string.update_cart)
        } else {
            continueButton.setText(getString(R.string.add_to_cart, PriceFormatter.formatPrice(price, currencyCode)))
        }
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // Two spans per row: headers fill both spans and every other item takes one, so regular
        // items sit in pairs.
        val layoutManager = GridLayoutManager(requireContext(), 2)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // section headers take the full row
                return if (adapter.isHeader(position)) 2 else 1
            }
        }
        return layoutManager
    }

    override fun onRecyclerViewReady(recyclerView: RecyclerView) {
        super.onRecyclerViewReady(recyclerView)
        // Grid item taps reach the presenter through this method reference, assigned once the
        // RecyclerView is ready.
        adapter.itemClickListener = presenter::onItemClicked
    }

    /**
     * The home-as-up press is answered by the presenter's isEditable, which navigates up.
     */
    override fun onHomeAsUpClicked() = presenter.isEditable()

    /**
     * Reads args, so the fragment's navigation arguments must be present, and the cast fails if
     * the host activity does not implement HomeRouter.
     */
    override fun createPresenter(): SinglePrintReviewPresenter = SinglePrintReviewFragmentPresenter(
        args.singlePrintId,
        args.price,
        args.isAddedToCart,
        args.reviewMode,
        priceCalculator = get(),
        loadSinglePrintInteractor = get(),
        addToCartInteractor = get(),
        router = activity as HomeRouter
    )

    override fun showSinglePrint(singlePrint: SinglePrint?) {
        // A null singlePrint gives null items, so setItems receives null and all header updates
        // below are skipped.
        val productPages = singlePrint
            ?.pages
            ?.toProductPages()
            ?.toUi()
        val items = singlePrint?.let { productPages?.toItems(it) }
        // update adapter
        adapter.setItems(items)
        if (items != null) {
            // Total copies across all items. For example, quantities 2 and 3 give 5, which then
            // drives the title, the material text and the printed-on plural.
            var quantity = 0
            for (item in items) {
                quantity += item.quantity
            }
            // update toolbar
            createListener(null)?.run {
                // items is non-null only when singlePrint was non-null, so this !! cannot throw.
                onValueSelected(quantityTitle(singlePrint!!.singlePrintType, quantity))
                // The Photo type hides the banner. Every other type shows it and gets an icon from
                // materialImage.
                materialBanner.visibility =
                    if (singlePrint.singlePrintType == ProductSubType.SinglePrint.Photo) View.GONE else View.VISIBLE
                materialNameTextView.text =
                    singlePrint.singlePrintType.toMaterialDescription(quantity)
                // show material icon
                if (singlePrint.singlePrintType != ProductSubType.SinglePrint.Photo) {
                    materialImageView
                        .setImageResource(singlePrint.singlePrintType.materialImage())
                }
                // quantity only selects the plural form here; no format arguments are passed.
                printedOnTextView.text =
                    resources.getQuantityString(
                        R.plurals.quantity_artworks,
                        quantity
                    )

            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        continueButton.setOnClickListener {
            presenter.onContinueClicked()
        }
    }

    /**
     * The when is used as an expression and lists all five single-print types, so a new type must
     * be mapped to a plural before this compiles.
     */
    private fun quantityTitle(singlePrintType: ProductSubType.SinglePrint, photosToPrint: Int) =
        when (singlePrintType) {
            ProductSubType.SinglePrint.Photo -> resources.getQuantityString(
                R.plurals.quantity_photos,
                photosToPrint
            )
            ProductSubType.SinglePrint.Panel -> resources.getQuantityString(
                R.plurals.quantity_panel,
                photosToPrint
            )
            ProductSubType.SinglePrint.Foam -> resources.getQuantityString(
                R.plurals.quantity_foam,
                photosToPrint
            )
            ProductSubType.SinglePrint.Poster -> resources.getQuantityString(
                R.plurals.quantity_poster,
                photosToPrint
            )
            ProductSubType.SinglePrint.ClearFrame -> resources.getQuantityString(
                R.plurals.quantity_clear_frame,
                photosToPrint
            )
        }
}
