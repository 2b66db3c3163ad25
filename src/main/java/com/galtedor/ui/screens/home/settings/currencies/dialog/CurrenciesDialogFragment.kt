/*
 * Shows a full-screen searchable currency list and forwards user input to
 * CurrenciesDialogPresenter, which calls back through CurrenciesDialogView. The presenter fills
 * the list, toggles the clear icon, resets the search text and reports a selection. Text edits
 * reach onSearchTextChanged through searchWatcher, taps on the right drawable reach clearSearch,
 * and row clicks reach onPositionClick once showCurrencies has set the adapter's click listener. A
 * chosen currency goes to the listener from setSelectionListener before the dialog is dismissed.
 */
package com.galtedor.ui.screens.home.settings.currencies.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.galtedor.R
import com.galtedor.binding.SearchListBinding
import com.galtedor.device.analytics.source.events.ScreenAnalyticEvent
import com.galtedor.domain.model.currency.CurrencyInfo
import com.galtedor.ui.model.currencies.CurrencyInfoItem
import com.galtedor.ui.screens.base.ViewBindingDialogFragment
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.utils.DrawableClickListener
import com.galtedor.ui.utils.SimpleTextWatcher
import com.galtedor.ui.utils.ViewPositionListener
import com.galtedor.ui.utils.hideKeyboard
import com.galtedor.ui.utils.extensions.setCompoundDrawables
import com.galtedor.ui.utils.recyclerview.DividerDecoration
import com.syrabex.android.mvp.EmptyViewStateStorage
import org.koin.android.ext.android.get

class CurrenciesDialogFragment : ViewBindingDialogFragment<SearchListBinding, CurrenciesDialogView, Any, CurrenciesDialogActions>(), CurrenciesDialogView,
    ViewPositionListener {

    override val analyticEvent: ScreenAnalyticEvent? = ScreenAnalyticEvent.SETTINGS_CURRENCIES

    /**
     * Set by whoever opens the dialog; while null, a selection is not reported anywhere.
     */
    private var selectionListener: ((CurrencyInfo?) -> Unit)? = null

    /**
     * Created with the fragment and kept across view recreation; onDestroyView detaches it from
     * the list.
     */
    private var adapter: CurrenciesAdapter = CurrenciesAdapter()
    private val currenciesPresenter: CurrenciesDialogActions
        get() = presenter

    private val searchWatcher = object : SimpleTextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Line breaks are dropped, so text pasted across two lines as eu and ro becomes the
            // single query euro.
            val query = s.toString().replace("\n", "")
            hideKeyboardIfSearchFocused()
            currenciesPresenter.onSearchTextChanged(query)
        }
    }

    private fun hideKeyboardIfSearchFocused() {
        if (!binding.searchInput.isFocused) {
            requireActivity().hideKeyboard(null)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupSearchListeners() {
        binding.searchInput.run {
            addTextChangedListener(searchWatcher)
            // Focus changes hide the keyboard only once the search field no longer holds focus.
            onFocusChangeListener = View.OnFocusChangeListener { _, _ -> hideKeyboardIfSearchFocused() }
            // Index 2 of the compound drawables is the right one, where the clear icon is shown
            setOnTouchListener(
                DrawableClickListener(
                    2,
                    View.OnClickListener { currenciesPresenter.clearSearch() }
                )
            )
        }
    }

    private fun setupRecyclerView() {
        binding.list.run {
            addItemDecoration(DividerDecoration.createDivider(false))
            layoutManager = LinearLayoutManager(requireContext())
            // The qualifier is needed because inside run, adapter alone means the RecyclerView's
            // own property.
            adapter = this@CurrenciesDialogFragment.adapter
        }
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        // Runs after the base setup, since both helpers read binding and it must exist by then.
        super.setupDialog(dialog, style)
        setupRecyclerView()
        setupSearchListeners()
    }

    override fun createBinding(): SearchListBinding =
        SearchListBinding.inflate(layoutInflater)

    override fun createPresenter(): CurrenciesDialogActions {
        // Dependencies come from Koin; the cast throws unless the host activity exists and
        // implements HomeRouter.
        return CurrenciesDialogPresenter(
            applicationSettings = get(),
            getCurrenciesInteractor = get(),
            router = (activity as HomeRouter)
        )
    }

    override fun createViewState() = EmptyViewStateStorage<Any>()

    override fun getUi() = viewContract()

    fun viewContract(): CurrenciesDialogView = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, which is why it sits in onCreate.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialog)
    }

    override fun onDestroyView() {
        // Detaching lets the destroyed RecyclerView go while the adapter field outlives it.
        binding.list.adapter = null
        super.onDestroyView()
    }

    /**
     * Only the visible state adds the clear icon on the right; hiding it leaves just the search
     * icon on the left.
     */
    override fun setClearButtonVisible(visible: Boolean) {
        binding.searchInput.run {
            if (visible) {
                setCompoundDrawables(
                    drawableLeft = R.drawable.ic_search,
                    drawableRight = R.drawable.ic_clear
                )
            } else {
                setCompoundDrawables(
                    drawableLeft = R.drawable.ic_search
                )
            }
        }
    }

    override fun onPositionClick(view: View, position: Int) {
        currenciesPresenter.onCurrencySelected(adapter.getItem(position))
    }

    fun setSelectionListener(listener: ((CurrencyInfo?) -> Unit)?) {
        selectionListener = listener
    }

    override fun showCurrencies(currencyList: List<CurrencyInfoItem>, activeCurrency: CurrencyInfo?) {
        adapter.submitList(currencyList)
        // The click listener is assigned here, so rows cannot be selected until the first list
        // arrives.
        adapter.itemClickListener = this
    }

    override fun selectCurrency(currency: CurrencyInfo?, closeDialog: Boolean) {
        // The listener runs first, so the caller receives the currency before the dialog is
        // dismissed.
        selectionListener?.let { it(currency) }
        if (closeDialog) dismiss()
    }

    override fun setSearchText(text: String) {
        binding.searchInput.run {
            // The watcher is detached during setText so this programmatic change does not echo
            // back into onSearchTextChanged; the presenter updates its own state instead.
            removeTextChangedListener(searchWatcher)
            setText(text)
            setSelection(text.length, text.length)
            addTextChangedListener(searchWatcher)
            hideKeyboardIfSearchFocused()
        }
    }
}
