/*
 * Settings screen with three menu rows: country, currency and language. A tap on a row asks the
 * presenter to open that selector. The presenter calls back the matching show method, which opens
 * a dialog preset to the current value. A non-null choice from the dialog goes to the presenter's
 * save method. The presenter then pushes values back through the set methods, which update the row
 * texts. Back presses are passed to the presenter as well.
 */
package com.galtedor.ui.screens.home.settings

import android.os.Bundle
import android.view.View
import com.galtedor.R
import com.galtedor.binding.MenuGroupBinding
import com.galtedor.device.analytics.source.events.ScreenAnalyticEvent
import com.galtedor.domain.model.country.CountryInfo
import com.galtedor.domain.model.currency.CurrencyInfo
import com.galtedor.domain.model.language.LanguageInfo
import com.galtedor.ui.model.countries.toItem
import com.galtedor.ui.model.language.toItem
import com.galtedor.ui.screens.base.BackPressHandler
import com.galtedor.ui.screens.base.BaseMvpLocaleAwareActivity
import com.galtedor.ui.screens.base.ViewBindingScreenFragment
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.home.settings.countries.CountriesListFragment
import com.galtedor.ui.screens.home.settings.currencies.dialog.CurrenciesDialogFragment
import com.galtedor.ui.screens.home.settings.language.LanguageDialogFragment
import com.galtedor.ui.screens.onboarding.selectlanguage.SelectLanguageFragment
import org.koin.android.ext.android.get

class SettingsFragment : ViewBindingScreenFragment<MenuGroupBinding, SettingsMvpView, Any, SettingsPresenter>(), SettingsMvpView,
    BackPressHandler {

    override val isDisplayHomeAsUp: Boolean? = true
    override val analyticsEvent: ScreenAnalyticEvent? = ScreenAnalyticEvent.SETTINGS
    override val titleRes: Int? = R.string.title_settings

    override fun getUi(): SettingsMvpView = this

    override fun createBinding(): MenuGroupBinding {
        return MenuGroupBinding.inflate(layoutInflater)
    }

    /**
     * The six get() calls resolve the presenter's dependencies from Koin by parameter type, in the
     * constructor's order. The hosting activity must implement HomeRouter, or this cast throws.
     */
    override fun createPresenter() = SettingsPresenterImpl(
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        requireActivity() as HomeRouter
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Row mapping used throughout this class: thirdItem is language, firstItem is country, and
        // secondItem is currency.
        binding.thirdItem.setOnClickListener { presenterOf(this).openLanguageSelector() }
        binding.firstItem.setOnClickListener { presenterOf(this).openCountrySelector() }
        binding.secondItem.setOnClickListener { presenterOf(this).openCurrencySelector() }
    }

    /**
     * Besides the row text, this applies the new locale to the host activity, which must be a
     * BaseMvpLocaleAwareActivity. The presenter calls this both on start and after each settings
     * load, so the locale is applied each time.
     */
    override fun setLanguage(languageInfo: LanguageInfo) {
        binding.thirdItem.setSelectedText(languageInfo.toItem().title)
        (requireActivity() as BaseMvpLocaleAwareActivity<*, *, *>).setLocale(languageInfo.locale)
    }

    override fun setCountry(countryInfo: CountryInfo) {
        binding.firstItem.setSelectedText(countryInfo.toItem().title)
    }

    override fun setCurrency(currencyInfo: CurrencyInfo) {
        binding.secondItem.setSelectedText(currencyInfo.currencyCode)
    }

    /**
     * A null selection is ignored, so closing the dialog without a choice changes nothing. The
     * dialog is tagged with SelectLanguageFragment's class name, not its own.
     */
    override fun showLanguageSelector(selectedLanguage: LanguageInfo) {
        val dialogFragment = LanguageDialogFragment.newInstance(selectedLanguage)
            .apply {
                this.setOnLanguageSelected {
                    if (it != null) {
                        presenterOf(this@SettingsFragment).saveLanguage(it)
                    }
                }
            }

        dialogFragment.show(parentFragmentManager, SelectLanguageFragment::class.java.name)
    }

    override fun showCountrySelector(selectedCountry: CountryInfo) {
        // As with language, only a non-null country is passed on to be saved.
        val dialogFragment = CountriesListFragment.create(selectedCountry, "selectCountry")
            .apply {
                this.setOnCountrySelectedListener {
                    if (it != null) {
                        presenterOf(this@SettingsFragment).saveCountry(it)
                    }
                }
            }

        dialogFragment.show(parentFragmentManager, CountriesListFragment::class.java.name)
    }

    /**
     * Only a non-null currency from the dialog is passed on to be saved.
     */
    override fun showCurrencySelector(currencyInfo: CurrencyInfo) {
        val dialogFragment = CurrenciesDialogFragment()
            .apply {
                this.setSelectionListener {
                    if (it != null) {
                        presenterOf(this@SettingsFragment).saveCurrency(it)
                    }
                }
            }

        dialogFragment.show(parentFragmentManager, CurrenciesDialogFragment::class.java.name)
    }

    /**
     * SettingsPresenterImpl routes back and always returns true, so the press counts as handled
     * here.
     */
    override fun handleBackPress(): Boolean {
        return presenterOf(this).onBackPressed()
    }

    /**
     * Inside the dialogs' apply blocks, this refers to the dialog, so the helper takes the
     * fragment explicitly to reach its presenter.
     */
    companion object {
        private fun presenterOf(fragment: SettingsFragment) = fragment.presenter
    }
}
