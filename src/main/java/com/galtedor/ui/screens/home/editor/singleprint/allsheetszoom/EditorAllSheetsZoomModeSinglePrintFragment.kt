/*
 * Shows the pages of one single print as a scrolling list and passes every user action to the
 * presenter, which answers through the view methods that draw pages, page count, price and size
 * choices. Actions come from the list adapter, the next button and a size picker bottom sheet. The
 * adapter callbacks store the tapped row in selectedPosition, and the size picker later reads it
 * when a size is chosen. The picker is built in onViewCreated, so showSizeInfos and showPageId
 * only work after the view exists. A scroll listener and each redraw of pages both report to the
 * presenter when the last row is on screen.
 */
package com.galtedor.ui.screens.home.editor.singleprint.allsheetszoom

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtedor.R
import com.galtedor.app.price.PriceFormatter
import com.galtedor.device.analytics.source.events.ScreenAnalyticEvent
import com.galtedor.domain.interactor.product.options.GetProductOptionsInteractor
import com.galtedor.domain.interactor.singleprint.GetSinglePrintSettings
import com.galtedor.domain.model.product.ProductType
import com.galtedor.domain.model.product.singleprintsettings.SinglePrintSizeInfo
import com.galtedor.domain.model.product.toProductPages
import com.galtedor.domain.model.singleprints.SinglePrint
import com.galtedor.domain.price.PriceCalculator
import com.galtedor.domain.settings.UserSettings
import com.galtedor.ui.model.product.settings.SizeSetting
import com.galtedor.ui.model.product.settings.toSinglePrintSizeSettings
import com.galtedor.ui.model.product.toItems
import com.galtedor.ui.model.product.toUi
import com.galtedor.ui.screens.base.RecyclerListFragment
import com.galtedor.ui.screens.dialog.ConfirmationDialog
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.home.product.ProductPropertyPickerContainer
import com.galtedor.ui.widget.ButtonWithShadowSupport
import com.galtedor.ui.widget.product.ProductPropertyFieldView
import com.galtedor.ui.widget.product.list.SizeListView
import java.math.BigDecimal
import org.koin.android.ext.android.getKoin

class EditorAllSheetsZoomModeSinglePrintFragment :
    RecyclerListFragment<SinglePrintZoomView, SinglePrintZoomPresenter.SinglePrintZoomState, SinglePrintZoomPresenter>(),
    SinglePrintZoomView,
    AdapterView.OnItemClickListener,
    EditorAllSheetsZoomModeSinglePrintFragmentAdapter.OnPageActionListener {

    /**
     * Runs the end-of-list check on every scroll event, so the presenter can be told more than
     * once while the last row stays visible.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            checkLastItemVisible(recyclerView)
        }
    }
    override val analyticsEvent = ScreenAnalyticEvent.SINGLE_PRINT_EDITOR_MULTIPLE_SHEETS_ZOOM_LEVEL

    override fun createMvpFactory() = SinglePrintZoomStateManager()

    private val adapter = EditorAllSheetsZoomModeSinglePrintFragmentAdapter()

    override fun createAdapter(): RecyclerView.Adapter<*> = adapter

    /**
     * Dependencies come from Koin at the time the presenter is created, and the router is the host
     * activity cast to HomeRouter, so the fragment must sit in an activity that implements it.
     */
    override fun createPresenter(): SinglePrintZoomPresenter = EditorAllSheetsZoomModeSinglePrintFragmentPresenter(
        trackProductOptionsInteractor = getKoin().get<GetProductOptionsInteractor>(),
        trackSinglePrintSettingsInteractor = getKoin().get<GetSinglePrintSettings>(),
        applicationSettings = getKoin().get<UserSettings>(),
        priceCalculator = getKoin().get<PriceCalculator>(),

        router = activity as HomeRouter
    )

    override val layoutRes: Int? = R.layout.fragment_editor_all_sheets_zoom_mode_singleprint

    override fun getRecyclerViewId() = R.id.recyclerView

    /**
     * Starts at -1 until a list callback sets it, so a size chosen before any row is tapped
     * reaches the presenter with -1.
     */
    private var selectedPosition = -1
    override val softInputMode: Int?
        get() = 16

    override fun getUi(): SinglePrintZoomView = this

    override fun <T : Any> getComponent(clazz: Class<T>): T? = findParent(clazz)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The next button does not navigate here; it asks the presenter to check its conditions
        // first.
        requireView().findViewById<ButtonWithShadowSupport>(R.id.nextButton)
            .setOnClickListener {
            presenter.onCheckConditions()
        }
        setupRecyclerView()
        setupChangeProductSizePicker()
    }

    private fun checkLastItemVisible(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        // For example, with 5 items the check passes once index 4 is visible. With no items,
        // findLastVisibleItemPosition returns -1 and itemCount - 1 is also -1, so the presenter is
        // still told.
        if (lastVisible >= adapter.itemCount - 1) {
            presenter.onScrolledToEnd()
        }
    }

    /**
     * Scrolls the list to the given index with animation.
     */
    override fun showQuantity(page: Int) {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(page)
    }

    override fun onPagesReordered(fromPosition: Int, toPosition: Int) {
        presenter.onQuantityChanged(fromPosition, toPosition)
    }

    /**
     * The page is acted on only through the positive button, which calls presenter.onItemClicked
     * with the position before it closes the dialog. Cancel or dismissal leaves the page
     * unchanged.
     */
    override fun showDeletePhotoWarningAlert(position: Int) {
        ConfirmationDialog(requireContext()){
            setTitleText(getString(R.string.zoom_mode_delete_page_title))
            setDescription(getString(R.string.zoom_mode_delete_page_description))
            setPositiveButtonText(getString(R.string.zoom_mode_dialog_confirm))
            setPositiveAction {
                presenter.onItemClicked(position)
                dismiss()
            }
            setNegativeButtonText(getString(R.string.zoom_mode_dialog_cancel))
            setNegativeAction {
                dismiss()
            }
            setDismissible(true)
        }.show()
    }

    /**
     * Binds the size field to a bottom sheet that shows a SizeListView. Tapping the field itself
     * does nothing extra.
     */
    private fun setupChangeProductSizePicker() {
        sizeProductPickerBottomSheetContent = ProductPropertyPickerContainer(
            view = requireView().findViewById<ProductPropertyFieldView>(R.id.sizeFieldView),
            selectorViewCreator = {
                SizeListView(requireContext())
            },
            onClickCallback = {
            },
            productType = ProductType.SINGLE_PRINT,
            onSelectedCallback = {
                presenter.onItemLongClicked(selectedPosition, it.id)
            },
        )
    }

    /**
     * The fragment serves as both the item click listener and the page action listener for the
     * adapter.
     */
    private fun setupRecyclerView() {
        with(adapter) {
            setOnItemClickListener(this@EditorAllSheetsZoomModeSinglePrintFragment)
            listener = this@EditorAllSheetsZoomModeSinglePrintFragment
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(scrollListener)
    }

    override fun showSizeInfos(sizes: List<SinglePrintSizeInfo>) {
        sizeProductPickerBottomSheetContent.setItems(sizes.toSinglePrintSizeSettings())
    }

    /**
     * Stores the row before calling the presenter, so a picker opened in response already sees
     * this row.
     */
    override fun onDeleteClicked(position: Int) {
        selectedPosition = position
        presenter.onSizeSelected(position)
    }

    /**
     * Here the presenter is called before the row is stored, so selectedPosition still holds the
     * previous row during that call.
     */
    override fun onSizeClicked(position: Int) {
        presenter.onPageTapped(position)
        selectedPosition = position
    }

    /**
     * Opens the sheet first and then marks the current size inside it.
     */
    override fun showPageId(selectedSizeId: Long) {
        sizeProductPickerBottomSheetContent.showBottomSheet()
        sizeProductPickerBottomSheetContent.setSelectedId(selectedSizeId)
    }

    /**
     * Only the price and currency reach the screen; isAddedToCart does not change what is shown.
     */
    override fun showPrice(price: BigDecimal, currencyCode: String, isAddedToCart: Boolean) {
        requireView().findViewById<TextView>(R.id.priceTextView).text = PriceFormatter.formatPrice(price, currencyCode)
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        presenter.onPageDeleted(position)
    }

    override fun onQuantityPicked(quantity: Int, position: Int) {
        presenter.onPageMoved(quantity, position)
    }

    /**
     * Turns the print's pages into list items, gives them to the adapter, and updates the page
     * count label.
     */
    override fun showPrint(singlePrint: SinglePrint, scrollToTheBottom: Boolean) {
        val pages = singlePrint.pages.toProductPages().toUi().toItems(singlePrint)
        adapter.submitPages(pages, scrollToTheBottom)
        // Jumps without animation to the last index. For example, 3 pages give index 2.
        if (scrollToTheBottom) {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(pages.size - 1)
        }
        val pagesCount = pages.size
        // The plural form and the number shown both use the page count.
        requireView().findViewById<TextView>(R.id.pageCountTextView).text =
            resources.getQuantityString(R.plurals.number_of_pages, pagesCount, pagesCount)

        val recycler = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Runs the end-of-list check again because a new page list can fill or empty the screen
        // without any scroll event.
        checkLastItemVisible(recycler)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the listener so it no longer calls the presenter once the view is gone.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).removeOnScrollListener(scrollListener)
    }

    /**
     * Set only in setupChangeProductSizePicker. Using it before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sizeProductPickerBottomSheetContent: ProductPropertyPickerContainer<SizeSetting, SizeListView>
}
