/*
 * Shows the launch screen: it plays a Lottie animation while Firebase Dynamic Links resolves any
 * link in the launch intent, and reports both completions to the presenter. The presenter decides
 * when to leave the screen. The activity also serves as the presenter's router. It opens either
 * the deep link's own intent, the default home screen or onboarding, and turns off the transition
 * animation for each.
 */
package com.galtedor.ui.screens.splash

import android.animation.Animator
import android.net.Uri
import android.os.Bundle
import com.airbnb.lottie.LottieAnimationView
import com.galtedor.App
import com.galtedor.R
import com.galtedor.device.analytics.source.events.ScreenAnalyticEvent
import com.galtedor.ui.screens.base.BaseMvpActivity
import com.galtedor.ui.screens.home.HomeActivity
import com.galtedor.ui.screens.home.deeplink.DeepLinkNavigator
import com.galtedor.ui.screens.onboarding.OnboardingActivity
import com.appsee.Appsee
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import com.syrabex.android.mvp.EmptyViewStateStorage
import com.syrabex.android.mvp.ViewStateStorage
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

class SplashActivity : BaseMvpActivity<SplashView, SplashPresenterContract.ViewState, SplashPresenterContract>(),
    SplashView,
    SplashRouter {

    private val deepLinkResolver: DeepLinkNavigator by inject()

    override fun getScreenAnalyticEvent(): ScreenAnalyticEvent? = ScreenAnalyticEvent.START

    val analyticsSource: String?
        get() = null

    val analyticsDetails: String?
        get() = null

    override fun getUi(): SplashView = this

    override fun createMvpFactory(): ViewStateStorage<SplashPresenterContract.ViewState> {
        return EmptyViewStateStorage()
    }

    /**
     * Dependencies come from Koin through get(), and the activity passes itself as the router so
     * the presenter can navigate through it.
     */
    override fun createPresenter(): SplashPresenterContract =
        SplashActivityPresenter(applicationSettings = get(), startAppInteractor = get(), router = this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Appsee.start(App.instance.config.appSee.sdkKey)

        // Resolution starts before the layout is set, so the link lookup runs alongside the
        // animation; the presenter waits for both to report before redirecting.
        resolveDynamicLink()

        setContentView(R.layout.activity_splash)
        // Must follow setContentView because the animation property looks its view up by id, which
        // would not be found before the layout exists.
        startSplashAnimation()
    }

    override fun goBack() {
        finish()
    }

    // The splash shows no settings, so there is nothing to reload.
    override fun refreshSettings() {
    }

    override fun openHome(deepLink: Uri?) {
        // For a non-null link the resolver builds the target intent; a null link, including one
        // whose resolution failed, falls back to the home screen.
        val intent = if (deepLink != null) deepLinkResolver.createIntentFromUri(deepLink)
        else
            // Didn't handle deep link, start default activity
            HomeActivity.getInstance(this)

        startActivity(intent)

        // Passing 0 for both enter and exit animations makes the switch from the splash instant.
        overridePendingTransition(0, 0)
    }

    override fun openOnboarding() {
        OnboardingActivity.start(this)

        overridePendingTransition(0, 0)
    }

    private fun startSplashAnimation() {
        animation.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            // End and cancel both report completion, so a cancelled animation still lets the
            // redirect go ahead.
            override fun onAnimationEnd(animation: Animator?) {
                presenter.onSplashAnimationFinished()
            }

            override fun onAnimationCancel(animation: Animator?) {
                presenter.onSplashAnimationFinished()
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
    }

    private fun resolveDynamicLink() {
        Firebase.dynamicLinks
            .getDynamicLink(intent)
            .addOnSuccessListener(this, OnSuccessListener { data ->
                presenter.onDeepLinkResolved(Result.success(data?.link))
            })
            .addOnFailureListener(this) { e ->
                presenter.onDeepLinkResolved(Result.failure(e))
            }
    }

    /**
     * The view is looked up again on every access rather than cached.
     */
    private val animation: LottieAnimationView
        get() = findViewById(R.id.animation)
}
