/*
 * Shows the list of countries with a search field in a full-screen dialog, driven by a presenter
 * through the CountriesView callbacks. The create factory packs the preselected country, a result
 * tag and the view type into arguments, and createPresenter reads them back to build the
 * presenter. The presenter must call setUpList first, because that is where the adapter is
 * created. After that, search edits flow from the watcher to the presenter, and the presenter
 * pushes text, the clear icon, the list and the selection back. A chosen country goes to the
 * listener if one is set; otherwise it is stored in FragmentResultStore under the tag.
 */
package com.galtedor.ui.screens.home.settings.countries

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.galtedor.App
import com.galtedor.R
import com.galtedor.binding.FragmentSearchListBinding
import com.galtedor.device.analytics.source.events.ScreenAnalyticEvent
import com.galtedor.domain.interactor.settings.countries.CountriesInteractorImpl
import com.galtedor.domain.model.country.CountryInfo
import com.galtedor.ui.model.countries.CountryInfoItem
import com.galtedor.ui.model.country.CountryInfo as UiCountryInfo
import com.galtedor.ui.model.country.toDomain
import com.galtedor.ui.model.country.toUi
import com.galtedor.ui.screens.base.Router
import com.galtedor.ui.screens.base.ViewBindingDialogFragment
import com.galtedor.ui.utils.DrawableClickListener
import com.galtedor.ui.utils.FragmentResult
import com.galtedor.ui.utils.FragmentResultStore
import com.galtedor.ui.utils.ViewPositionListener
import com.galtedor.ui.utils.extensions.setCompoundDrawables
import com.galtedor.ui.widget.recyclerview.EmptyStateProvider
import com.syrabex.android.mvp.ViewStateStorage

class CountriesListFragment :
    ViewBindingDialogFragment<FragmentSearchListBinding, CountriesView, CountriesPresenter.SearchState, CountriesPresenter>(),
    CountriesView {

    companion object Factory {

        /**
         * The country is written only when non-null, so readSelectedCountry can treat a missing
         * key as no selection. The view type is stored by its ordinal, so reordering the enum
         * entries changes what existing arguments mean.
         */
        fun create(
            selectedCountryInfo: CountryInfo?,
            fragmentResultTag: String,
            showCountryCodeInfo: CountryInfoViewType = CountryInfoViewType.COUNTRY
        ): CountriesListFragment {
            val fragment = CountriesListFragment()

            val arguments = Bundle()

            selectedCountryInfo?.let {
                arguments.putParcelable("selectedCountryInfo", it.toUi())
            }
            arguments.putString("FragmentResultTag", fragmentResultTag)
            arguments.putInt("selectedCountryViewType", showCountryCodeInfo.ordinal)
            fragment.arguments = arguments

            return fragment
        }
    }

    lateinit var countriesAdapter: CountryInfoAdapter
    /**
     * When set, deliverSelection calls this instead of writing to FragmentResultStore.
     */
    private var onCountrySelected: ((CountryInfo?) -> Unit)? = null
    override val analyticEvent: ScreenAnalyticEvent
        get() = ScreenAnalyticEvent.SETTINGS_COUNTRIES

    private fun presenterOf() = presenter

    /**
     * Newlines are stripped before forwarding, so pasting "Fra\nnce" searches for "France".
     */
    private val searchWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
            val search = charSequence.toString().replace("\n", "")
            hideSearchIfFocused()
            presenterOf().onSearchTextChanged(search)
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    private val itemClickListener = object : ViewPositionListener {
        override fun onPositionClick(view: View, position: Int) {
            val clickedItem = countriesAdapter.getItem(position)
            presenterOf().onCountryClicked(clickedItem)
        }
    }

    /**
     * The !! relies on create writing this key only with a non-null value.
     */
    private fun readSelectedCountry(arguments: Bundle?): CountryInfo? {
        return if (arguments != null && arguments.containsKey("selectedCountryInfo")) {
            arguments.getParcelable<UiCountryInfo>("selectedCountryInfo")!!.toDomain()
        } else {
            null
        }
    }

    /**
     * With no arguments, or no stored key, this falls back to COUNTRY. Otherwise the stored
     * ordinal is used as an index into values().
     */
    fun readViewType(arguments: Bundle?): CountryInfoViewType =
        if (arguments != null) CountryInfoViewType.values()[
            arguments.getInt("selectedCountryViewType", CountryInfoViewType.COUNTRY.ordinal)
        ] ?: CountryInfoViewType.COUNTRY
        else CountryInfoViewType.COUNTRY

    /**
     * This only calls expandBottomSheet when the search input has focus, and otherwise does
     * nothing. It runs on setup, on focus changes, on each text edit and after setSearchText.
     */
    private fun hideSearchIfFocused() {
        binding.searchInput.takeIf { it.isFocused }?.run {
            expandBottomSheet()
        }
    }

    /**
     * This creates the lateinit countriesAdapter. setSelectedCountry, showCountries and row clicks
     * before this call would throw UninitializedPropertyAccessException. The activity cast
     * requires the fragment to be attached.
     */
    override fun setUpList(loadingStateProvider: EmptyStateProvider, adapterType: CountryInfoViewType) {
        val context = activity as Context

        countriesAdapter = CountryInfoAdapter(context, adapterType)
        countriesAdapter.itemClickListener = itemClickListener

        with(binding) {
            listView.setInEmptyStateProvider(loadingStateProvider)
            listView.layoutManager = LinearLayoutManager(activity)
            listView.adapter = countriesAdapter
            listView.addOnScrollListener(EmptyStateScrollListener(listView))
            searchInput.addTextChangedListener(searchWatcher)
            // The gained/lost flag is ignored because hideSearchIfFocused checks the focus itself.
            searchInput.setOnFocusChangeListener { _, _ ->
                hideSearchIfFocused()
            }
            // Tapping the trailing compound drawable (index 2) clears the search
            searchInput.setOnTouchListener(
                DrawableClickListener(
                    2
                ) {
                    presenterOf().clearSearch()
                }
            )
        }
        // This covers an input that already has focus when the list is set up.
        hideSearchIfFocused()
    }

    override fun createPresenter(): CountriesPresenter {
        val arguments = arguments
        val selectedCountryInfo = readSelectedCountry(arguments)

        val app = App.instance
        val countriesInteractor = CountriesInteractorImpl(
            app.productSettingsRepository
        )
        // The hosting activity must implement Router, or this cast throws ClassCastException.
        val router = activity as Router
        val adapterType = readViewType(arguments)
        return CountriesListFragmentPresenter(
            country = selectedCountryInfo,
            getCountriesInteractor = countriesInteractor,
            router = router,
            adapterViewType = adapterType
        )
    }

    override fun setSelectedCountry(countryInfo: CountryInfo?) {
        countriesAdapter.setSelectedCountry(countryInfo)
    }

    /**
     * invoke returns Unit, so the run block executes only when no listener is set. A non-null item
     * yields RESULT_OK with "countryInfo" in the bundle. A null item yields RESULT_CANCELED with
     * an empty bundle.
     */
    override fun deliverSelection(item: CountryInfoItem?, dismiss: Boolean) {
        onCountrySelected?.invoke(
            item?.countryInfo
        ) ?: run {
            // The !! requires the fragment to have been built through create, which always stores
            // this tag.
            val tag = requireArguments().getString("FragmentResultTag")!!
            val bundle = Bundle().apply {
                item?.let {
                    putSerializable("countryInfo", it.countryInfo)
                }
            }
            val result = item?.let {
                FragmentResult(Activity.RESULT_OK, bundle)
            } ?: FragmentResult(Activity.RESULT_CANCELED, bundle)
            FragmentResultStore.put(tag, result)
        }

        if (dismiss) {
            dismiss()
        }
    }

    /**
     * The clear icon sits in the end slot, which is the drawable index 2 that the touch listener
     * in setUpList reacts to.
     */
    override fun setClearIconVisible(shouldShow: Boolean) {
        binding.run {
            if (shouldShow) {
                searchInput.setCompoundDrawables(
                    R.drawable.ic_search,
                    0,
                    R.drawable.ic_clear_text,
                    0
                )
            } else {
                searchInput.setCompoundDrawables(R.drawable.ic_search, 0, 0, 0)
            }
        }
    }

    override fun setSearchText(search: String) {
        binding.run {
            // The watcher is detached while the text is set, so the presenter's own update is not
            // reported back to it as a user edit. It is re-attached afterwards.
            searchInput.removeTextChangedListener(searchWatcher)
            searchInput.setText(search)
            // The cursor goes to the end of the text, so "Spain" gives selection 5..5.
            searchInput.setSelection(search.count(), search.count())
            searchInput.addTextChangedListener(searchWatcher)
        }
        hideSearchIfFocused()
    }

    override fun showCountries(countries: List<CountryInfoItem>) {
        countriesAdapter.submitList(countries)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.ThemeOverlay_Material)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getUi(): CountriesView = this

    override fun createBinding(): FragmentSearchListBinding {
        return FragmentSearchListBinding.inflate(layoutInflater)
    }

    override fun createViewState(): ViewStateStorage<CountriesPresenter.SearchState> = CountriesStateFactory()

    /**
     * Passing null clears the listener, and later selections then go through FragmentResultStore
     * again.
     */
    fun setOnCountrySelectedListener(listener: ((CountryInfo?) -> Unit)?) {
        onCountrySelected = listener
    }
}
