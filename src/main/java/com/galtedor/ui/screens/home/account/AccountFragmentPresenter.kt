/*
 * Presenter for an account editing screen: it loads the current user's profile, keeps an edited
 * copy in userProfile, and tracks whether edits differ from a baseline taken once the profile
 * refresh finishes. Work runs through task objects built at construction: one refreshes the
 * profile, one tracks it and shows each emission, one turns a picked image into a local avatar
 * path, one sends the edited profile to the server, one logs out, and one listens for the photo
 * source chosen on the picker screen. attachView must run before start, which launches the refresh
 * and tracking tasks and draws the current state, and stop cancels most of the tasks. View
 * callbacks edit userProfile and set the hasChanges flag, and pickAvatar uploads only when that
 * flag is set.
 */
package com.galtedor.ui.screens.home.account

import androidx.fragment.app.Fragment
import androidx.navigation.navGraphViewModels
import com.galtedor.R
import com.galtedor.core.log.Logger
import com.galtedor.core.log.LogManager
import com.galtedor.core.utils.Optional
import com.galtedor.domain.interactor.login.LogoutInteractor
import com.galtedor.domain.interactor.profile.ObserveUserProfileFlowInteractor
import com.galtedor.domain.interactor.profile.ObserveUserProfileInteractor
import com.galtedor.domain.interactor.profile.UpdateUserProfileInteractor
import com.galtedor.domain.model.country.CountryInfo
import com.galtedor.domain.model.profile.UserProfile
import com.galtedor.domain.model.user.User
import com.galtedor.domain.model.utils.InternetConnectivityTracker
import com.galtedor.app.price.PriceFormatter
import com.galtedor.account.Account
import com.galtedor.services.io.AvatarProvider
import com.galtedor.ui.screens.base.BaseMvpContract
import com.galtedor.ui.screens.base.BaseMvpPresenter
import com.galtedor.ui.screens.base.ResultViewModel
import com.galtedor.ui.screens.dialog.actionlist.ActionItem
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.utils.RxCache
import com.galtedor.ui.utils.tasks.AsyncTask
import com.galtedor.ui.utils.tasks.ObservableTask
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class AccountFragmentPresenter(
    rxCache: RxCache,
    private val avatarProvider: AvatarProvider,
    private val logoutInteractor: LogoutInteractor,
    private val galtedorAccount: Account,
    private val updateUserProfileInteractor: ObserveUserProfileFlowInteractor,
    private val trackUserProfileInteractor: ObserveUserProfileInteractor,
    private val internetConnectivityTracker: InternetConnectivityTracker,
    private val updateRemoteProfileInteractor: UpdateUserProfileInteractor,
    router: HomeRouter
) : BaseMvpPresenter<AccountView, AccountPresenter.AccountViewState, HomeRouter>(router),
    AccountPresenter {

    /**
     * The edited copy of the profile; every update method replaces it with a copy rather than
     * mutating it, and it stays null until a profile is shown or restored.
     */
    private var userProfile: UserProfile? = null
    /**
     * Set by restoreProfileFields once the refresh task ends, whether it succeeded or failed, so
     * start does not refresh again.
     */
    private var profileLoaded = false

    /**
     * Baseline values taken in restoreProfileFields; the update methods compare new input against
     * them to decide whether hasChanges flips.
     */
    private var phoneCountry: CountryInfo? = null
    private var phoneNumber: String? = null
    private var avatarPath: String? = null
    private var fullName: String? = null
    /**
     * Only ever ORed to true by the update methods; just restoreState can set it back to false.
     */
    private var hasChanges = false

    private lateinit var selectPhotoInput: ResultViewModel<Int>

    private val log: Logger = LogManager.instance.get("AccountFragmentPresenter")

    /**
     * Each task is created once per presenter; the avatar and logout tasks get rxCache as tracker,
     * the rest get null.
     */
    private val avatarTask = createPrepareAvatarTask(rxCache)
    private val updateUserProfileTask = createUpdateUserProfileTask()
    private val updateRemoteProfileTask = createUpdateRemoteProfileTask()
    private val trackUserProfileTask = createTrackUserProfileTask()
    private val changePhotoInputTask = createChangeProjectTitleTask()
    private val logoutTask = createLogoutTask(rxCache)

    private fun createLogoutTask(rxCache: RxCache): AsyncTask<Boolean, String?> = AsyncTask(
        taskName = "AccountFragmentPresenter_logout",
        taskTracker = rxCache,
        creator = { logoutInteractor.execute(LogoutInteractor.LogoutParams(it)).observeOn(AndroidSchedulers.mainThread()) },
        onSuccess = { onLogoutFinished(null) },
        onError = { log.error(it, "Failed to logout"); onLogoutFinished(it) }
    )

    /**
     * defer makes getAvatarPath run at subscription on the computation scheduler instead of when
     * the Observable is built, and the result is delivered on the main thread.
     */
    private fun createPrepareAvatarTask(rxCache: RxCache): ObservableTask<String, String> = ObservableTask(
        taskName = "AccountFragmentPresenter_taskAvatar",
        taskTracker = rxCache,
        creator = { imageUriString ->
            Observable.defer { Observable.just(avatarProvider.getAvatarPath(imageUriString)) }
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
        },
        onSuccess = { setAvatarPath(it) },
        onError = { log.error(it, "Failed to scale avatar: ${it.localizedMessage}") }
    )

    /**
     * Every emission is unwrapped with get and passed to showUserProfile, which replaces
     * userProfile with the emitted profile.
     */
    private fun createTrackUserProfileTask(): ObservableTask<Optional<UserProfile>, User> = ObservableTask(
        taskName = "AccountFragmentPresenter_trackUserProfile",
        taskTracker = null,
        creator = {
            trackUserProfileInteractor
                .execute(ObserveUserProfileInteractor.ObserveUserProfileParams(it))
                .observeOn(AndroidSchedulers.mainThread())
        },
        onSuccess = { showUserProfile(it.get()) },
        onError = { log.error(it, "Failed to track user profile") },
        onComplete = null
    )

    /**
     * The Pair input is destructured into the profile and the photo counter flag, and both go into
     * the update params together with the account.
     */
    private fun createUpdateRemoteProfileTask(): AsyncTask<UserProfile, Pair<UserProfile, Boolean>> = AsyncTask(
        taskName = "AccountFragmentPresenter_updateRemoteProfile",
        taskTracker = null,
        creator = { (profile, shouldResetPhotoCounter) ->
            updateRemoteProfileInteractor.execute(
                UpdateUserProfileInteractor.UpdateUserProfileParams(profile, shouldResetPhotoCounter, galtedorAccount)
            ).observeOn(AndroidSchedulers.mainThread())
        },
        onSuccess = {
            if (hasUi()) {
                // UI calls are guarded by hasUi, but router.goBack runs after a successful upload
                // even with no view attached.
                requireUi().setRefreshing(false)
                requireUi().showProfileData(userProfile?.let { PriceFormatter.toUiProfile(it) })
            }
            router.goBack()
        },
        onError = {
            log.error(it, "Failed to update user profile")
            if (hasUi()) {
                requireUi().setRefreshing(false)
                requireUi().showError(BaseMvpContract.ErrorType.GENERAL, 0, null, it)
            }
        }
    )

    /**
     * Both success and error call restoreProfileFields, so the baseline is taken and profileLoaded
     * is set even when the refresh fails.
     */
    private fun createUpdateUserProfileTask(): AsyncTask<Optional<UserProfile>, User> = AsyncTask(
        taskName = "AccountFragmentPresenter_updateUserProfile",
        taskTracker = null,
        creator = {
            updateUserProfileInteractor.execute(ObserveUserProfileFlowInteractor.ObserveUserProfileFlowParams(it))
                .observeOn(AndroidSchedulers.mainThread())
        },
        onSuccess = { restoreProfileFields(null) },
        onError = {
            log.error(it, "Failed to update user profile")
            restoreProfileFields(it)
        }
    )

    private fun handlePhotoInputSource(source: Int) {
        // source is used as an ordinal of ChangeAvatarActions; a value outside its range throws
        // ArrayIndexOutOfBoundsException.
        return when (ChangeAvatarActions.values()[source]) {
            ChangeAvatarActions.FROM_CAMERA -> requireUi().closeScreen()
            ChangeAvatarActions.FROM_GALLERY -> requireUi().showEmptyState()
            ChangeAvatarActions.REMOVE -> clearAvatar()
        }
    }

    private fun setAvatarPath(path: String?) {
        // The avatar Observable emits a single path, so the task is cancelled as soon as that path
        // arrives.
        avatarTask.cancel()
        if (path != null) {
            userProfile = userProfile?.copy(avatar = "file://$path")
            if (hasUi()) requireUi().showError(userProfile?.avatar)
        }
    }

    /**
     * Unlike the remote update handlers, this calls requireUi without checking hasUi first.
     */
    private fun onLogoutFinished(error: Throwable?) {
        requireUi().setRefreshing(false)
        updateLoadingState()
        if (error != null) {
            requireUi().showError(BaseMvpContract.ErrorType.GENERAL, 0, null, error)
        } else {
            router.goBack()
        }
    }

    private fun clearAvatar() {
        userProfile = userProfile?.copy(avatar = null)
        requireUi().showError(null)
        // Removing the avatar counts as a change only once the baseline exists, since avatarPath
        // is null until restoreProfileFields runs.
        hasChanges = hasChanges || avatarPath != null
    }

    override fun updateName(fullName: String) {
        userProfile = userProfile?.copy(firstName = fullName, lastName = "")
        hasChanges = hasChanges || this.fullName != fullName
        // The view is made editable only when the name has non-whitespace text; "  " gives false.
        requireUi().setEditable(!fullName.isBlank())
    }

    override fun restoreState(savedInstanceState: AccountPresenter.AccountViewState?) {
        super.restoreState(savedInstanceState)
        if (savedInstanceState != null) {
            userProfile = savedInstanceState.profile
            profileLoaded = savedInstanceState.isProfileUpdated
            hasChanges = savedInstanceState.hasChanges
        }
    }

    /**
     * Only the profile and the two flags are saved; the baseline fields are not, so they stay null
     * after a restore until restoreProfileFields runs again.
     */
    override fun saveState(state: AccountPresenter.AccountViewState) {
        super.saveState(state)
        state.profile = userProfile
        state.isProfileUpdated = profileLoaded
        state.hasChanges = hasChanges
    }

    override fun pickAvatar() {
        if (hasChanges) {
            requireUi().setSaveEnabled(false)
            requireUi().setRefreshing(true)

            // Only a newly picked local avatar is sent, without its file scheme
            val oldProfile = userProfile?.avatar?.takeIf { avatarPath != it }?.removePrefix("file://")
            val shouldResetPhotoCounter = userProfile?.avatar == null && avatarPath != null

            // userProfile must be non-null here or the !! throws.
            updateRemoteProfileTask.execute(
                Pair(
                    userProfile!!.copy(avatar = oldProfile),
                    shouldResetPhotoCounter
                )
            )
        } else {
            router.goBack()
        }
    }

    override fun removeAvatar() = router.goBack()
    override fun showAvatarActions(title: String, actionItemGetter: (Boolean) -> Array<ActionItem>) {
        val avatar = userProfile?.avatar
        // True when an avatar string is present and not blank; actionItemGetter builds the action
        // list from this flag.
        val profile = !avatar.isNullOrBlank()
        router.navigateUsingNavController(
            AccountNavDirections.toPhotoPicker(
                title, actionItemGetter(profile)
            )
        )
    }

    override fun navigateBack() = requireUi().setSaveEnabled(true)

    override fun logout() {
        requireUi().showCountry(userProfile?.phoneCountry)
    }

    override fun saveProfile() = requireUi().hideProgress()

    /**
     * Always returns true; a blank name shows progress, pending changes show photo options, and
     * otherwise the router goes back.
     */
    override fun hasUnsavedChanges(): Boolean {
        if (userProfile?.fullName.isNullOrEmpty()) {
            requireUi().showProgress()
        } else if (hasChanges) {
            requireUi().showPhotoOptions()
        } else {
            router.goBack()
        }
        return true
    }

    override fun takePhoto() {
        // Requires a signed-in user, as the !! throws otherwise; the session goes to the logout
        // task and onLogoutFinished clears the refreshing state.
        logoutTask.execute(galtedorAccount.user!!.session)
        requireUi().setRefreshing(true)
    }

    override fun updateLogin(phoneNumber: String) {
        userProfile = userProfile?.copy(phoneNumber = phoneNumber)
        // The baseline phoneNumber is "" when the profile had none, so entering "" leaves
        // hasChanges unchanged.
        hasChanges = hasChanges || this.phoneNumber != phoneNumber
    }

    override fun updateEmail(imageUriString: String) {
        avatarTask.execute(imageUriString)
        // The raw URI string is compared with the baseline avatar string, while the path stored in
        // userProfile comes later from the avatar task.
        hasChanges = hasChanges || this.avatarPath != imageUriString
    }

    override fun selectCountry(selectedCountry: CountryInfo) {
        // The number code is taken from the selected country, so both fields change together.
        userProfile = userProfile?.copy(phoneCountry = selectedCountry, phoneNumberCode = selectedCountry.code)
        requireUi().showProfileData(userProfile?.let { PriceFormatter.toUiProfile(it) })
        hasChanges = hasChanges || phoneCountry != selectedCountry
    }

    override fun showProfile(userProfile: UserProfile) = showUserProfile(userProfile)

    override fun start() {
        super.start()

        // The refresh runs only while online and before the baseline is taken; a restored state
        // with isProfileUpdated true skips it.
        if (internetConnectivityTracker.isInternetConnected() && !profileLoaded) {
            updateUserProfileTask.execute(galtedorAccount.user!!)
        }
        // Tracking starts only when no profile is held yet, e.g. not after restoreState supplied
        // one.
        if (userProfile == null) {
            trackUserProfileTask.execute(galtedorAccount.user!!)
        }

        // This reads selectPhotoInput, so attachView must have run before start, or the lateinit
        // access throws.
        changePhotoInputTask.execute(Unit)
        requireUi().showProfileData(userProfile?.let { PriceFormatter.toUiProfile(it) })
        requireUi().showError(userProfile?.avatar)
        updateLoadingState()
    }

    /**
     * The avatar and remote update tasks are not cancelled here, so a running upload can still
     * finish and call router.goBack.
     */
    override fun stop() {
        super.stop()
        updateUserProfileTask.cancel()
        trackUserProfileTask.cancel()
        changePhotoInputTask.cancel()
        logoutTask.cancel()
    }

    private fun showUserProfile(profile: UserProfile?) {
        // The whole name is kept in lastName, as the screen edits it in one field.
        userProfile = profile?.copy(lastName = profile.fullName, firstName = "")
        // The view gets the profile as received, not the adjusted copy stored in userProfile.
        requireUi().showProfileData(profile?.let(PriceFormatter::toUiProfile))
        requireUi().showError(profile?.avatar)
        updateLoadingState()
    }

    private fun restoreProfileFields(throwable: Throwable?) {
        profileLoaded = true
        phoneCountry = userProfile?.phoneCountry
        // Missing phone number and avatar become empty strings, while phoneCountry and fullName
        // can remain null.
        phoneNumber = userProfile?.phoneNumber ?: ""
        fullName = userProfile?.fullName
        avatarPath = userProfile?.avatar ?: ""

        updateLoadingState()
    }

    private fun updateLoadingState() {
        // The refreshing indicator follows only the logout task's running state.
        if (hasUi()) requireUi().setRefreshing(logoutTask.isRunning)
    }

    /**
     * The Unit input is ignored; the task subscribes to the picker results shared through
     * selectPhotoInput and handles each emitted Int in handlePhotoInputSource.
     */
    private fun createChangeProjectTitleTask(): ObservableTask<Int, Unit> = ObservableTask(
        taskName = "AccountFragmentPresenter_changePhotoInputType",
        taskTracker = null,
        creator = { selectPhotoInput.results },
        onSuccess = ::handlePhotoInputSource,
        onError = { log.error(it, "Failed to change the text cover") }
    )

    override fun attachView(ui: AccountView) {
        super.attachView(ui)
        // The view must be a Fragment, or the cast throws. The result model is shared across the
        // imageCarouselFragment navigation graph, so the picker screen posts into it.
        selectPhotoInput = (ui as Fragment).navGraphViewModels<ResultViewModel<Int>>(
            R.id.imageCarouselFragment
        ).value
    }
}
