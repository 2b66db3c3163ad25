/*
 * Fragment that shows every album sheet in one scrolling list and relays page, size and autofill
 * actions from the list and its dialogs to the presenter, which answers through the
 * AllSheetsZoomView callbacks below. onViewCreated must run first: it wires the RecyclerView, the
 * size field and autofill tip clicks, and creates the size picker that showPages and
 * showEmptyState later read. The presenter pushes sheets, price, spread range and tip state back,
 * and the fragment turns them into adapter updates, view text and confirmation dialogs. Page
 * actions from the adapter come in through the two listener interfaces and are forwarded with
 * their positions.
 */
package com.galtedor.ui.screens.home.editor.album.allsheetszoom

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Fade
import androidx.transition.Transition
import androidx.transition.TransitionManager
import com.galtedor.R
import com.galtedor.device.analytics.source.events.ScreenAnalyticEvent
import com.galtedor.domain.model.product.CoverInfo
import com.galtedor.domain.model.product.ProductType
import com.galtedor.domain.model.product.Side
import com.galtedor.domain.model.product.albumsettings.AlbumSettings
import com.galtedor.domain.model.product.albumsettings.AlbumSizeInfo
import com.galtedor.app.price.PriceFormatter
import com.galtedor.ui.model.product.PagePreviewItem
import com.galtedor.ui.model.product.settings.SizeSetting
import com.galtedor.ui.model.product.settings.toAlbumSizeSettings
import com.galtedor.ui.screens.base.BaseMvpFragment
import com.galtedor.ui.screens.dialog.ConfirmationDialog
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.home.product.ProductPropertyPickerContainer
import com.galtedor.ui.utils.TipToastFactory
import com.galtedor.ui.widget.ShadowFrameLayout
import com.galtedor.ui.widget.TipView
import com.galtedor.ui.widget.product.ProductPropertyFieldView
import com.galtedor.ui.widget.product.list.SizeListView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.xmartlabs.swissknife.core.extensions.applyPadding
import com.xmartlabs.swissknife.core.extensions.dpToPx
import org.koin.android.ext.android.get
import java.math.BigDecimal

class EditorAllSheetsZoomModeAlbumFragment : BaseMvpFragment<AllSheetsZoomView, AllSheetsZoomPresenter.PresenterState, AllSheetsZoomPresenter>(),
    AllSheetsZoomView,
    EditorAllSheetsZoomModeAlbumAdapter.PageClickListener,
    EditorAllSheetsZoomModeAlbumAdapter.PageActionListener {

    /**
     * Created once and kept across view recreations, so the adapter and its submitted pages
     * survive while the fragment instance lives; onDestroyView only detaches it from the old
     * RecyclerView.
     */
    private lateinit var editorAllSheetsZoomModeAlbumAdapter: EditorAllSheetsZoomModeAlbumAdapter

    override val analyticsEvent: ScreenAnalyticEvent? = ScreenAnalyticEvent.ALBUM_EDITOR_MULTIPLE_SHEETS_ZOOM_LEVEL
    override val layoutRes: Int? = R.layout.fragment_editor_all_sheets_zoom_mode_album

    override fun getUi(): AllSheetsZoomView = this

    override val softInputMode: Int? = 16
    /**
     * Assigned in onViewCreated, so any presenter callback that reads it before then would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var sizeProductPicker: ProductPropertyPickerContainer<SizeSetting, SizeListView>

    private fun setUpRecyclerView() {
        if (!::editorAllSheetsZoomModeAlbumAdapter.isInitialized) {
            editorAllSheetsZoomModeAlbumAdapter = EditorAllSheetsZoomModeAlbumAdapter(this, this)
        }

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.sheetsRecyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = editorAllSheetsZoomModeAlbumAdapter
        }

        val bottomViewShadowView = requireView().findViewById<ShadowFrameLayout>(R.id.bottomViewShadowView)
        // Measuring with zero specs (UNSPECIFIED) gives the panel a measuredHeight before the
        // first layout pass, so the padding below can use it.
        bottomViewShadowView.measure(0, 0)
        // Bottom padding keeps the last sheets scrollable above the bottom panel
        recyclerView.applyPadding(bottom = 50.dpToPx + bottomViewShadowView.measuredHeight)
    }

    private fun setUpSizeFieldClick() {
        requireView().findViewById<ProductPropertyFieldView>(R.id.sizeFieldView).setOnClickListener {
            presenter.onLoadFinished()
        }
    }

    override fun showInsertState(visible: Boolean, numberOfPages: Int) {
        if (visible) {
            // The plural text is only refreshed when the tip is about to be shown; hiding keeps
            // the old text so the fade-out does not flicker.
            requireView().findViewById<TipView>(R.id.autofillTipView).text = resources.getQuantityString(
                R.plurals.zoom_mode_autofill_tip,
                numberOfPages,
                numberOfPages
            )
        }

        requireView().findViewById<TipView>(R.id.autofillTipView).let {
            // The fade runs only when visibility actually changes; repeated calls with the same
            // value leave the view untouched.
            if ((it.isVisible == true) != visible) {
                val transition: Transition = Fade(if (visible) Fade.IN else Fade.OUT)
                // Targeting only the tip keeps the delayed transition from animating other changes
                // in the root layout.
                transition.addTarget(requireView().findViewById<TipView>(R.id.autofillTipView))
                // The transition must begin before isVisible changes so TransitionManager can
                // capture the start state and animate to the new one.
                TransitionManager.beginDelayedTransition(view as ViewGroup, transition)
                it.isVisible = visible
            }
        }
    }

    override fun showSpreadRange(minPages: Int, maxPages: Int) {
        editorAllSheetsZoomModeAlbumAdapter.updateSpreadLayout(minPages, maxPages)
    }

    override fun showEmptyState() {
        // With one size or none there is nothing to choose, so no sheet is shown; for example, two
        // valid sizes open the chooser.
        if (sizeProductPicker.items.size > 1) {
            // When no bottom sheet is tracked yet, a new size sheet is created and shown right
            // away.
            val (key, component) = bottomSheetPair
                ?: return showBottomSheetDialog(KEY_BOTTOM_SHEET_HEY_CHOOSE_SIZE, sizeProductPicker.getOrCreateBottomSheet())

            // If the tracked sheet is already the size chooser it is reused and only re-shown when
            // hidden; any other tracked sheet is replaced by the size chooser.
            if (KEY_BOTTOM_SHEET_HEY_CHOOSE_SIZE == key && component is BottomSheetDialog) {
                if (!component.isShowing) {
                    component.show()
                }
            } else {
                showBottomSheetDialog(KEY_BOTTOM_SHEET_HEY_CHOOSE_SIZE, sizeProductPicker.getOrCreateBottomSheet())
            }
        }
    }

    override fun onAddPage(position: Int) {
        presenter.onPageCountChanged(position)
    }

    override fun onRemovePage(position: Int) {
        presenter.onPageAdded(position)
    }

    override fun <T : Any> findComponent(clazz: Class<T>): T? {
        return findParent(clazz)
    }

    override fun hideLoading() {
        // Shows a tip toast raised 150 dp from its default spot, so it is not covered by the
        // bottom panel.
        TipToastFactory.make(
            requireContext(),
            yOffset = 150.dpToPx
        ) {
            text = getString(R.string.album_all_sheets_loading_done_tip)
        }
    }

    override fun showSizeInfo(albumSizeInfo: AlbumSizeInfo) {
        ConfirmationDialog(requireContext(), true) {

            setDialogTitle(getString(R.string.zoom_mode_change_size_title))
            setDescription(getString(R.string.zoom_mode_change_size_description))
            setConfirmButtonText(getString(R.string.zoom_mode_change_size_accept))
            // Confirming closes the dialog first, then passes the chosen size info to the
            // presenter; cancelling only closes it.
            setOnConfirmClick {
                this.dismiss()
                presenter.onSizeChanged(albumSizeInfo)
            }
            setCancelButtonText(getString(R.string.zoom_mode_change_size_cancel))
            setOnCancelClick {
                this.dismiss()
            }

            // Not cancelable, so the user must pick one of the two buttons.
            setCancelable(false)
        }
    }

    override fun showPageNumber(position: Int) {
        ConfirmationDialog(requireContext()) {
            setDialogTitle(getString(R.string.zoom_mode_delete_page_title))
            setDescription(getString(R.string.zoom_mode_delete_page_description))
            setConfirmButtonText(getString(R.string.zoom_mode_dialog_confirm))
            // Confirming hands the same position that opened the dialog back to the presenter
            // before the dialog closes.
            setOnConfirmClick {
                presenter.onPageRestored(position)
                this.dismiss()
            }
            setCancelButtonText(getString(R.string.zoom_mode_dialog_cancel))
            setOnCancelClick {
                this.dismiss()
            }
            setCancelButtonVisible(true)
        }.show()
    }

    override fun showPageTitle(spreadNumber: Int, increaseValue: String) {
        ConfirmationDialog(requireContext()) {
            // increaseValue is inserted through the string's format placeholder as given, with no
            // further formatting here.
            setDescription(String.format(getString(R.string.zoom_mode_increase_pages_description), increaseValue))
            setConfirmButtonText(getString(R.string.zoom_mode_increase_pages_confirm))
            setOnConfirmClick {
                this.dismiss()
                presenter.onPageSelected(spreadNumber)
            }
            setCancelButtonText(getString(R.string.zoom_mode_increase_pages_cancel))
            setOnCancelClick { this.dismiss() }
        }.show()
    }

    override fun onPageMoved(fromPosition: Int, toPosition: Int) {
        presenter.onPagesSwapped(fromPosition, toPosition)
    }

    override fun showPageLabel(sheet: Int) {
        // Scrolls smoothly to the adapter position given as the sheet index.
        requireView().findViewById<RecyclerView>(R.id.sheetsRecyclerView).smoothScrollToPosition(sheet)
    }

    override fun showPrice(price: BigDecimal, currencyCode: String) {
        // PriceFormatter produces the display text from the amount and currency code.
        requireView().findViewById<TextView>(R.id.priceTextView).text = PriceFormatter.formatPrice(price, currencyCode)
    }

    override fun onPageClick(
        parent: AdapterView<*>?,
        view: View,
        position: Int,
        id: Long,
        side: Side,
    ) {
        // Turns a spread row and side into a flat page index: each row holds two pages, left even
        // and right odd. Row 3 on the right side gives 3 * 2 + 1 = 7; on the left it gives 6.
        presenter.onPageRemoved(position * 2 + (if (Side.LEFT == side) 0 else 1))
    }

    override fun showPages(
        items: List<PagePreviewItem>,
        albumSettings: AlbumSettings,
        selectedSize: AlbumSizeInfo?,
        coverInfo: CoverInfo?
    ) {
        // The picker gets the current valid sizes on every update, so showEmptyState compares
        // against fresh items.
        sizeProductPicker.setItems(albumSettings.validAlbumSizes.toAlbumSizeSettings())
        // A null selected size passes a null id and leaves the field value empty.
        sizeProductPicker.setSelectedId(selectedSize?.id)
        requireView().findViewById<ProductPropertyFieldView>(R.id.sizeFieldView).value = selectedSize?.name
        editorAllSheetsZoomModeAlbumAdapter.submitPages(coverInfo, items)

        // Every item but one counts as two pages; 11 items give (11 - 1) * 2 = 20 pages.
        val pageCount = (items.size - 1) * 2

        requireView().findViewById<TextView>(R.id.pageCountTextView).text = getString(R.string.editor_pages_count, pageCount.toString())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpRecyclerView()
        setUpSizeFieldClick()

        // Tapping the autofill tip asks the presenter to start its loading step.
        requireView().findViewById<TipView>(R.id.autofillTipView).setOnClickListener {
            presenter.onLoadStarted()
        }

        // The picker is created after the list and click setup; choosing a size passes the chosen
        // item's id to the presenter.
        sizeProductPicker =
            ProductPropertyPickerContainer(
                null,
                { SizeListView(requireContext()) },
                ProductType.ALBUM,
                onSelectedCallback = { presenter.onTimestampChanged(it.id) }
            )
    }

    override fun createPresenter(): EditorAllSheetsZoomModeAlbumFragmentPresenter {
        // Koin resolves each dependency by type; the router cast needs the host activity to
        // implement HomeRouter, or it throws ClassCastException.
        return EditorAllSheetsZoomModeAlbumFragmentPresenter(
            applicationSettings = get(),
            localSettingsRepository = get(),
            priceCalculator = get(),
            rxCache = get(),
            trackProductOptionsInteractor = get(),
            autoFillInteractor = get(),
            updateAlbumPropertiesInteractor = get(),
            router = activity as HomeRouter
        )
    }

    override fun onDestroyView() {
        // Detaching the adapter lets the old RecyclerView be released while the fragment keeps the
        // adapter for the next view.
        view?.findViewById<RecyclerView>(R.id.sheetsRecyclerView)?.adapter = null
        super.onDestroyView()
    }

    override fun createMvpFactory() = AllSheetsZoomStateSaver()

    private companion object {
        // Key under which the size chooser is tracked in bottomSheetPair, so showEmptyState can
        // tell it apart from other bottom sheets.
        const val KEY_BOTTOM_SHEET_HEY_CHOOSE_SIZE = "BOTTOM_SHEET_HEY_CHOOSE_SIZE"
    }
}
