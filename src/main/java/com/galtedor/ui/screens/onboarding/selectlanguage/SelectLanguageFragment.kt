/*
 * Shows the onboarding step where the user picks the app language, as the passive view of an MVP
 * pair. Clicks on the language input, the next button and the toolbar go to the presenter. The
 * presenter answers through showLanguages, which opens a picker dialog, and through
 * showSelectedLanguage, which fills the input and switches the host activity's locale. The host
 * activity must implement OnboardingRouterCoordinator and extend BaseMvpLocaleAwareActivity,
 * because both are reached by casts.
 */
package com.galtedor.ui.screens.onboarding.selectlanguage

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import com.galtedor.R
import com.galtedor.device.analytics.source.events.ScreenAnalyticEvent
import com.galtedor.domain.model.language.LanguageInfo
import com.galtedor.ui.model.language.toItem
import com.galtedor.ui.screens.base.BaseMvpFragment
import com.galtedor.ui.screens.base.BaseMvpLocaleAwareActivity
import com.galtedor.ui.screens.home.settings.language.LanguageDialogFragment
import com.galtedor.ui.screens.onboarding.OnboardingRouterCoordinator
import com.galtedor.ui.utils.applyInsets
import com.galtedor.ui.widget.ButtonWithShadowSupport
import com.galtedor.ui.widget.input.InputSelectorWithImageView
import com.syrabex.android.mvp.EmptyViewStateStorage
import com.syrabex.android.mvp.ViewStateStorage
import org.koin.android.ext.android.get

class SelectLanguageFragment :
    BaseMvpFragment<SelectLanguageView, Any, SelectLanguagePresenter>(), SelectLanguageView {

    override val analyticsEvent = ScreenAnalyticEvent.ONBOARDING_LANGUAGE

    override val layoutRes: Int? = R.layout.fragment_select_language

    override fun getUi(): SelectLanguageView = this

    override fun createMvpFactory(): ViewStateStorage<Any> =
        EmptyViewStateStorage()

    /**
     * Dependencies come from Koin's get(). The router is the host activity itself, so the cast
     * throws a ClassCastException when the fragment sits in an activity that is not an
     * OnboardingRouterCoordinator.
     */
    override fun createPresenter(): SelectLanguagePresenter =
        SelectLanguagePresenterImpl(
            galtedorAccount = get(),
            applicationSettings = get(),
            updateApplicationSettingsInteractor = get(),
            updateSeasonalOffersInteractor = get(),
            rxCache = get(),
            updateAutomaticDiscountsInteractor = get(),
            router = activity as OnboardingRouterCoordinator,
        )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<LinearLayout>(R.id.viewContainer).applyInsets(
            referenceHeight = 812,
            screenType = 2
        )
        view.findViewById<InputSelectorWithImageView>(R.id.languageInput).setOnClickListener {
            presenter.onLanguageClicked()
        }
        view.findViewById<ButtonWithShadowSupport>(R.id.nextButton).setOnClickListener {
            presenter.onNextClicked()
        }
        // Toolbar navigation goes through the presenter, and the presenter calls goBack on the
        // same activity object that onOptionsItemSelected casts directly.
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            presenter.onBack()
        }
    }

    @Suppress("DEPRECATION")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home item calls goBack on the host directly. The item is still passed to super
        // afterwards, so this method returns whatever the base returns.
        if (android.R.id.home == item.itemId) {
            (activity as OnboardingRouterCoordinator).goBack()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The presenter calls this from start and from onSettingsUpdated. Besides setting the input
     * text, it pushes the locale to the host activity. requireView throws if the fragment has no
     * view at that moment.
     */
    override fun showSelectedLanguage(languageInfo: LanguageInfo) {
        requireView().findViewById<InputSelectorWithImageView>(R.id.languageInput)
            .setText(languageInfo.toItem().title)
        (requireActivity() as BaseMvpLocaleAwareActivity<*, *, *>).setLocale(languageInfo.locale)
    }

    override fun showLanguages(selectedLanguage: LanguageInfo) {
        LanguageDialogFragment.newInstance(selectedLanguage)
            .apply {
                // The dialog may report null, and only a non-null choice reaches the presenter.
                // The label this@SelectLanguageFragment is needed because inside apply, this is
                // the dialog.
                setOnLanguageSelected { languageInfo ->
                    languageInfo?.let { this@SelectLanguageFragment.presenter.onLanguageSelected(languageInfo) }
                }
            }
            .show(parentFragmentManager, SelectLanguageFragment::class.java.name)
    }
}
