/*
 * Shows the onboarding welcome screen. It inflates its own layout, applies insets to the container
 * and sends the continue button's click to a presenter. That presenter is built with the host
 * activity as its router, so the host must implement OnboardingRouterCoordinator or the cast in
 * createPresenter throws.
 */
package com.galtedor.ui.screens.onboarding.welcome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.galtedor.R
import com.galtedor.device.analytics.source.events.ScreenAnalyticEvent
import com.galtedor.ui.screens.base.BaseMvpFragment
import com.galtedor.ui.screens.onboarding.OnboardingRouterCoordinator
import com.galtedor.ui.utils.applyInsets
import com.galtedor.ui.widget.ButtonWithShadowSupport
import com.syrabex.android.mvp.EmptyViewStateStorage

class WelcomeFragment :
    BaseMvpFragment<WelcomeView, Any, WelcomePresenter>(), WelcomeView {

    override val analyticsEvent: ScreenAnalyticEvent? = ScreenAnalyticEvent.ONBOARDING_WELCOME

    override fun getUi(): WelcomeView = this

    override fun createPresenter(): WelcomePresenter =
        WelcomePresenterImpl(activity as OnboardingRouterCoordinator)


    override fun createMvpFactory(): EmptyViewStateStorage<Any> =
        EmptyViewStateStorage()

    /**
     * The listener is called only if createListener returns one. Otherwise nothing happens.
     */
    override fun updateActionBarTexts() {
        createListener(null)?.onValueSelected("")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself. The container is passed only so the root's layout params resolve.
        return inflater.inflate(R.layout.fragment_welcome, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<LinearLayout>(R.id.viewContainer).applyInsets(
            referenceHeight = 812,
            screenType = 3
        )
        // The click carries no data; WelcomePresenterImpl alone decides where the user goes next.
        view.findViewById<ButtonWithShadowSupport>(R.id.continueButton).setOnClickListener {
            presenter.onContinue()
        }
    }
}
