package com.galtedor.ui.screens.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.galtedor.App
import com.galtedor.R
import com.galtedor.device.analytics.source.events.ScreenAnalyticEvent
import com.galtedor.domain.rateus.model.RatingSource
import com.galtedor.ui.screens.base.BaseMvpContract
import com.galtedor.ui.screens.base.BaseMvpLocaleAwareActivity
import com.galtedor.ui.screens.base.ErrorDialogHelper
import com.galtedor.ui.screens.dialog.ConfirmationDialog
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.syrabex.android.mvp.ViewStateStorage
import org.koin.android.ext.android.get

/**
 * The main activity: hosts the home graph in R.id.homeNavHost. Navigation goes through the
 * HomeRouterImpl it delegates HomeRouter to; rating requests go to its presenter.
 */
class HomeActivity private constructor(private val homeRouter: HomeRouterImpl) :
    BaseMvpLocaleAwareActivity<HomeScreenView, HomeActivityPresenterContract.HomeActivityPresenterState, HomeActivityPresenterContract>(),
    HomeScreenView,
    RatingController,
    HomeRouter by homeRouter {

    constructor() : this(HomeRouterImpl(App.instance.account))

    override fun getUi(): HomeScreenView = this

    override fun getScreenAnalyticEvent(): ScreenAnalyticEvent? = null

    override fun createMvpFactory(): ViewStateStorage<HomeActivityPresenterContract.HomeActivityPresenterState> =
        HomeStateSaver()

    override fun createPresenter(): HomeActivityPresenterContract =
        HomeActivityPresenter(
            get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
            router = this
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout, and with it the nav host, must exist before the presenter can navigate.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        homeRouter.activity = this
        // Only a fresh start follows the intent; a recreated activity keeps its back stack.
        if (savedInstanceState == null) {
            presenter.handleIntent(intent)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let { presenter.handleIntent(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (homeRouter.activity === this) {
            homeRouter.activity = null
        }
    }

    override fun onBackPressed() {
        // The screens' own back callbacks (an editor's, the profile's discard question) come first; the base activity's
        // back would finish this activity (its fragment manager has no back stack) before the dispatcher ran them.
        if (onBackPressedDispatcher.hasEnabledCallbacks()) onBackPressedDispatcher.onBackPressed() else homeRouter.goBack()
    }

    override fun onSupportNavigateUp(): Boolean = navigateUp()

    override fun showError(
        errorType: BaseMvpContract.ErrorType,
        flags: Int,
        message: String?,
        error: Throwable?,
        vararg args: Any
    ) {
        ErrorDialogHelper.showError(this, this, errorType, flags, message, error, *args)
    }

    override fun onRatingRequested(source: RatingSource) {
        presenter.onRatingRequested(source)
    }

    /**
     * The session ended: the home screen is shown again, now as a guest.
     */
    override fun onLoggedOut() {
        openNotifications()
    }

    override fun onUploadCompleted() {
        ConfirmationDialog(this, true) {
            setTitle(getString(R.string.upload_completed_title))
            setMessage(getString(R.string.upload_completed_message))
            setPositiveButton(getString(android.R.string.ok))
            setPositiveAction {
                dismiss()
                presenter.onUploadDialogConfirmed()
            }
        }
    }

    override fun showApplicationUpdate(updateInfo: AppUpdateInfo, updateType: Int) {
        get<AppUpdateManager>().startUpdateFlowForResult(updateInfo, updateType, this, REQUEST_CODE_APP_UPDATE)
    }

    companion object {
        private const val REQUEST_CODE_APP_UPDATE = 1001

        /**
         * Clears the task, so home becomes its root.
         */
        fun createIntent(context: Context): Intent =
            Intent(context, HomeActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

        fun getInstance(context: Context): Intent = createIntent(context)

        fun launch(activity: Activity) {
            activity.startActivity(createIntent(activity))
        }
    }
}
