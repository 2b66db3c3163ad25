/*
 * Hosts the onboarding country step. It forwards taps on the toolbar navigation icon, the country
 * selector and the continue button to the presenter, and shows whatever the presenter asks for.
 * When the user picks a country in the list, the list's listener passes it to
 * presenter.onCountrySelected, which then calls showCountry to refresh the selector's name and
 * flag. The presenter is built once here from Koin-resolved dependencies plus the hosting
 * activity, which acts as the onboarding router.
 */
package com.galtedor.ui.screens.onboarding.selectcountry

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import com.galtedor.R
import com.galtedor.device.analytics.source.events.ScreenAnalyticEvent
import com.galtedor.domain.model.country.CountryInfo
import com.galtedor.ui.screens.base.BaseMvpFragment
import com.galtedor.ui.screens.home.settings.countries.CountriesListFragment
import com.galtedor.ui.screens.onboarding.OnboardingRouterCoordinator
import com.galtedor.ui.utils.applyBottomPadding
import com.galtedor.ui.widget.ButtonWithShadowSupport
import com.galtedor.ui.widget.input.InputSelectorWithImageView
import com.syrabex.android.mvp.EmptyViewStateStorage
import com.syrabex.android.mvp.ViewStateStorage
import org.koin.android.ext.android.get

class SelectCountyFragment :
    BaseMvpFragment<SelectCountyView, Any, SelectCountyPresenter>(),
    SelectCountyView {

    override val analyticsEvent: ScreenAnalyticEvent? = ScreenAnalyticEvent.ONBOARDING_LOCATION

    override val layoutRes: Int? = R.layout.fragment_select_country

    override fun getUi(): SelectCountyView = this

    /**
     * Calls the listener returned by createListener(null), if there is one, with an empty value;
     * nothing else is updated here.
     */
    override fun updateActionBarTexts() {
        createListener(null)?.onValueSelected("")
    }

    // region SelectCountyView
    override fun showCountry(country: CountryInfo) {
        // The selector is looked up on every call, and the !! requires the fragment's view to
        // exist, so this may only run while the view is created.
        view!!.findViewById<InputSelectorWithImageView>(R.id.countrySelector).apply {
            setText(country.printableName)
            setDrawableFromUrl(country.flag)
        }
    }

    override fun showCountrySelector(selectedCountry: CountryInfo) {
        // A new list is created on each call with the current country and the key "selectCountry",
        // then shown through the parent fragment manager with the list class name as its tag.
        CountriesListFragment
            .create(selectedCountry, "selectCountry")
            .also {
                it.setOnCountrySelectedListener {
                    // A null result is dropped, so the presenter is only called with an actual
                    // country.
                    if (it != null) {
                        presenter.onCountrySelected(it)
                    }
                }
            }
            .show(parentFragmentManager, CountriesListFragment::class.java.name)
    }
    // endregion

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val linearLayout = view.findViewById<LinearLayout>(R.id.viewContainer)
        linearLayout.applyBottomPadding(designHeight = 812, ratio = 2)
        // Tapping the selector goes through onContinueClicked, which opens the country list in the
        // presenter; the continue button below confirms the choice instead.
        view.findViewById<InputSelectorWithImageView>(R.id.countrySelector).apply {
            setOnClickListener {
                presenter.onContinueClicked()
            }
        }

        view.findViewById<ButtonWithShadowSupport>(R.id.continueButton).apply {
            setOnClickListener {
                presenter.onCountryConfirmed()
            }
        }

        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            presenter.onBackPressed()
        }
    }

    override fun createMvpFactory(): ViewStateStorage<Any> {
        return EmptyViewStateStorage()
    }

    override fun createPresenter(): SelectCountyPresenter {
        // The eight get() calls are resolved by Koin from the constructor's parameter types, in
        // order. The cast throws ClassCastException unless the host activity implements
        // OnboardingRouterCoordinator.
        return SelectCountyFragmentPresenter(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            activity as OnboardingRouterCoordinator
        )
    }
}
