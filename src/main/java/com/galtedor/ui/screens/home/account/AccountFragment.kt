/*
 * Shows a profile (name, phone with dialing-code prefix and flag, email, creation year and avatar)
 * and passes user actions to an AccountPresenter built from Koin dependencies, which calls back
 * through the AccountView methods here. The presenter's callbacks set two flags, editingEnabled
 * and optionsMenuEnabled, which onPrepareOptionsMenu reads after each invalidateOptionsMenu call.
 * Avatar changes go through camera or gallery launches made by extension helpers. Their results
 * reach onActivityResult and go to the presenter as a file path or a content URI string, while
 * permission results re-run the same launchers.
 */
package com.galtedor.ui.screens.home.account

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import coil.loadAny
import com.galtedor.App
import com.galtedor.R
import com.galtedor.account.Account
import com.galtedor.services.io.AvatarProvider
import com.galtedor.binding.ContactFormBinding
import com.galtedor.device.analytics.source.events.ScreenAnalyticEvent
import com.galtedor.device.utils.PermissionChecker
import com.galtedor.domain.interactor.login.LogoutInteractor
import com.galtedor.domain.interactor.profile.ObserveUserProfileFlowInteractor
import com.galtedor.domain.interactor.profile.ObserveUserProfileInteractor
import com.galtedor.domain.interactor.profile.UpdateUserProfileInteractor
import com.galtedor.domain.model.country.CountryInfo
import com.galtedor.domain.model.profile.UserProfile
import com.galtedor.domain.model.utils.InternetConnectivityTracker
import com.galtedor.ui.model.account.UIProfile
import com.galtedor.ui.screens.base.ViewBindingScreenFragment
import com.galtedor.ui.screens.dialog.ConfirmationDialog
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.dialog.actionlist.ActionItem
import com.galtedor.ui.screens.home.settings.countries.CountriesListFragment
import com.galtedor.ui.screens.home.settings.countries.CountryInfoViewType
import com.galtedor.ui.utils.FragmentResultStore
import com.galtedor.ui.utils.RxCache
import com.galtedor.ui.utils.extensions.launchCameraOrRequestPermission
import com.galtedor.ui.utils.extensions.launchGalleryOrRequestPermission
import com.syrabex.android.mvp.ViewStateStorage
import com.xmartlabs.swissknife.core.extensions.visible
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import org.koin.android.ext.android.get

class AccountFragment : ViewBindingScreenFragment<ContactFormBinding, AccountView, AccountPresenter.AccountViewState, AccountPresenter>(),
    AccountView {
    /**
     * Activity request codes are matched only in onActivityResult and permission request codes
     * only in onRequestPermissionsResult, so CAMERA_REQUEST_CODE and
     * READ_STORAGE_PERMISSION_REQUEST_CODE can both be 1 without clashing.
     */
    companion object {
        // Activity request codes
        private const val CAMERA_REQUEST_CODE = 1
        private const val GALLERY_REQUEST_CODE = 2

        // Permission request codes
        private const val READ_STORAGE_PERMISSION_REQUEST_CODE = 1
        private const val WRITE_STORAGE_AND_CAMERA_PERMISSION_REQUEST_CODE = 2

        /**
         * Checked again after the read-storage permission result; if it is still missing, a toast
         * is shown and the gallery is not launched.
         */
        private val READ_STORAGE_PERMISSIONS = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        /**
         * Both must be held after the combined request for the camera to be launched again; a
         * partial grant ends silently.
         */
        private val WRITE_STORAGE_AND_CAMERA_PERMISSIONS = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        )
    }

    override val analyticsEvent: ScreenAnalyticEvent? = ScreenAnalyticEvent.ACCOUNT

    override val homeIndicatorRes: Int = R.drawable.ic_back

    override val softInputMode: Int?
        get() = 32

    override val isDisplayHomeAsUp: Boolean? = true

    /**
     * Controls only whether the save menu item is enabled; set through setEditable.
     */
    private var optionsMenuEnabled = true
    /**
     * True while the form fields are editable; it picks which of the save and edit menu items is
     * visible and whether a tap on the phone field's image does anything.
     */
    private var editingEnabled = false

    /**
     * Resolved at construction, so App.instance must already be available then.
     */
    private val logger = App.instance.logger["AccountFragment"]

    /**
     * Registering here, before attachment, makes the fragment receive onCreateOptionsMenu and
     * onPrepareOptionsMenu so the save and edit items get inflated.
     */
    init {
        setHasOptionsMenu(true)
    }

    /**
     * Enabled from creation and registered against viewLifecycleOwner in onViewCreated, so it
     * intercepts system back presses while the view exists and leaves the outcome to
     * presenter.hasUnsavedChanges, whose return value is ignored here, unlike in
     * onHomeAsUpClicked.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            presenter.hasUnsavedChanges()
        }
    }

    override fun createMvpFactory(): ViewStateStorage<AccountPresenter.AccountViewState> =
        AccountStateSaver()

    /**
     * Each dependency is resolved from Koin at creation; the host activity must implement
     * HomeRouter or the cast throws ClassCastException.
     */
    override fun createPresenter(): AccountPresenter {
        return AccountFragmentPresenter(
            get<RxCache>(),
            get<AvatarProvider>(),
            get<LogoutInteractor>(),
            get<Account>(),
            get<ObserveUserProfileFlowInteractor>(),
            get<ObserveUserProfileInteractor>(),
            get<InternetConnectivityTracker>(),
            get<UpdateUserProfileInteractor>(),
            activity as HomeRouter
        )
    }

    /**
     * Uses the discard-changes texts: the primary (cancel) button only closes the dialog, and the
     * secondary (confirm) button asks the presenter to remove the avatar, then closes it.
     */
    override fun showProgress() {
        ConfirmationDialog(requireContext(), true) {
            setTitle(getString(R.string.profile_screen_discard_changes_dialog_title))
            setMessage(getString(R.string.profile_screen_discard_changes_dialog_description))
            setPrimaryText(getString(R.string.modal_button_cancel))
            setSecondaryText(getString(R.string.profile_screen_discard_changes_dialog_confirm_button))

            setPrimaryAction {
                dismiss()
            }

            setSecondaryAction {
                presenter.removeAvatar()
                dismiss()
            }
        }.show()
    }

    /**
     * Uses the logout texts; the primary button calls presenter.takePhoto before dismissing, and
     * the secondary button only dismisses.
     */
    override fun hideProgress() {
        ConfirmationDialog(requireContext()) {
            setTitle(getString(R.string.profile_screen_logout_dialog_title))
            setMessage(getString(R.string.profile_screen_logout_dialog_description))
            setPrimaryText(getString(R.string.profile_screen_logout_dialog_log_out_button))
            setSecondaryText(getString(R.string.modal_button_cancel))

            setPrimaryAction {
                presenter.takePhoto()
                dismiss()
            }

            setSecondaryAction {
                dismiss()
            }
        }.show()
    }

    /**
     * Coil loads the URL, or the placeholder drawable when the URL is null; a failed load also
     * ends on the placeholder.
     */
    override fun showError(photoUrl: String?) {
        binding.avatarImage.loadAny(photoUrl ?: R.drawable.ic_placeholder) {
            error(R.drawable.ic_placeholder)
        }
    }

    /**
     * Reuses the discard-changes title and message but labels the primary button with the save
     * text; primary calls presenter.pickAvatar, secondary calls presenter.removeAvatar, and both
     * dismiss afterwards.
     */
    override fun showPhotoOptions() {
        ConfirmationDialog(requireContext(), true) {
            setTitle(getString(R.string.profile_screen_discard_changes_dialog_title))
            setMessage(getString(R.string.profile_screen_discard_changes_dialog_description))
            setPrimaryText(getString(R.string.profile_screen_save_button))
            setSecondaryText(getString(R.string.profile_screen_discard_changes_dialog_confirm_button))

            setSecondaryAction {
                presenter.removeAvatar()
                dismiss()
            }

            setPrimaryAction {
                presenter.pickAvatar()
                dismiss()
            }
        }.show()
    }

    override fun setRefreshing(refreshing: Boolean) = showLoading(refreshing)

    /**
     * Phone, name and avatar views are toggled together, and logoImage shows only while editing;
     * invalidateOptionsMenu then makes onPrepareOptionsMenu apply the stored flag to the menu.
     */
    override fun setSaveEnabled(isEnabled: Boolean) {
        binding.apply {
            phoneField.isEnabled = isEnabled
            nameField.isEnabled = isEnabled
            avatarImage.isEnabled = isEnabled
            logoImage.isVisible = isEnabled
        }
        editingEnabled = isEnabled
        activity?.invalidateOptionsMenu()
    }

    /**
     * Opens the country list preselected to the given country and showing phone codes; a null
     * selection is ignored, otherwise the presenter receives the chosen country.
     */
    override fun showCountry(selectedCountry: CountryInfo?) {
        val countriesDialog = CountriesListFragment.create(
            selectedCountry,
            "selectCountry",
            CountryInfoViewType.PHONE_CODE
        )
        countriesDialog.setOnCountrySelectedListener { country: CountryInfo? ->
            if (country != null) {
                presenter.selectCountry(country)
            }
        }
        countriesDialog.show(
            parentFragmentManager,
            CountriesListFragment::class.java.name
        )
    }

    /**
     * Only the save item's enabled state follows this flag; its visibility stays governed by
     * editingEnabled.
     */
    override fun setEditable(isEnabled: Boolean) {
        optionsMenuEnabled = isEnabled
        this@AccountFragment.activity?.invalidateOptionsMenu()
    }

    /**
     * A null profile leaves every field unchanged. The prefix is built from the
     * settings_phone_prefix format with the dialing code, and a missing phone number becomes an
     * empty string.
     */
    override fun showProfileData(profile: UIProfile?) {
        binding.apply {
            profile?.apply {
                nameField.text = fullName
                phoneField.loadImage(flagUrl)
                phoneField.text = phoneNumber.orEmpty()
                phoneField.setPrefixText(getString(R.string.settings_phone_prefix, phoneNumberCode))
                phoneField.prefixTextView.visible()
                emailField.text = formatEmail(email).orEmpty()
                captionText.text = formatCreatedOn(profile.createdOn)
            }

        }
    }

    /**
     * Launches the camera, or requests storage and camera permissions, with the FileProvider URI
     * of avatar.jpg as the target; onRequestPermissionsResult calls this again once both
     * permissions are held.
     */
    override fun closeScreen() {
        val permissionChecker = get<PermissionChecker>()
        launchCameraOrRequestPermission(
            permissionChecker,
            CAMERA_REQUEST_CODE,
            WRITE_STORAGE_AND_CAMERA_PERMISSION_REQUEST_CODE,
            getAvatarUri(),
            logger
        )
    }

    override fun getUi(): AccountView = getViewContract()

    /**
     * Launches the gallery picker or requests read-storage permission; onRequestPermissionsResult
     * calls this again when that permission is granted.
     */
    override fun showEmptyState() {
        val permissionChecker = get<PermissionChecker>()
        launchGalleryOrRequestPermission(
            permissionChecker,
            GALLERY_REQUEST_CODE,
            READ_STORAGE_PERMISSION_REQUEST_CODE,
            logger
        )
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored. The camera case ignores the intent and passes
        // the absolute path of avatar.jpg, the same file getAvatarUri points at. The gallery case
        // passes the picked URI as a string, which is the text "null" when the intent or its data
        // is null, because Kotlin's toString on null gives that.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                CAMERA_REQUEST_CODE -> {
                    presenter.updateEmail(getAvatarFilePath())
                }
                GALLERY_REQUEST_CODE -> {
                    val filePath = data?.data.toString()
                    presenter.updateEmail(filePath)
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_done, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Both handled items consume the event by returning true; any other item, including
     * home-as-up, goes to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem) =
        when (item.itemId) {
            R.id.action_save -> {
                presenter.pickAvatar()
                true
            }
            R.id.action_edit -> {
                presenter.navigateBack()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }

    /**
     * Exactly one of save and edit is visible: save while editingEnabled is true, edit otherwise.
     * If findItem returns null, that item is simply skipped.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        menu.findItem(R.id.action_save)?.apply {
            isVisible = editingEnabled
            isEnabled = optionsMenuEnabled
        }
        menu.findItem(R.id.action_edit)?.isVisible = !editingEnabled
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // For read storage, a denial shows a long toast and returns, and a grant retries the
        // gallery. For storage plus camera, the camera is retried only when both are now held, and
        // nothing is shown otherwise. Other codes are ignored.
        when {
            READ_STORAGE_PERMISSION_REQUEST_CODE == requestCode -> {
                if (!App.instance.permissionChecker.hasPermissions(
                        READ_STORAGE_PERMISSIONS
                    )
                ) {
                    Toast.makeText(
                        context,
                        R.string.toast_permission_not_granted,
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
                showEmptyState()
            }
            WRITE_STORAGE_AND_CAMERA_PERMISSION_REQUEST_CODE == requestCode -> {
                if (App.instance.permissionChecker
                        .hasPermissions(WRITE_STORAGE_AND_CAMERA_PERMISSIONS)
                ) {
                    closeScreen()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start. Only a RESULT_OK entry whose args contain userProfile reaches the
        // presenter, and the cast throws if that value is not a UserProfile.
        FragmentResultStore.take("editProfileResult")?.apply {
            if (Activity.RESULT_OK == resultCode) {
                val bundle = args
                if (bundle.containsKey("userProfile")) {
                    presenter.showProfile(bundle.getSerializable("userProfile") as UserProfile)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            submitButton.setOnClickListener { presenter.saveProfile() }

            // Passing getDialogOptions as a function lets the presenter decide whether the remove
            // entry is included.
            avatarImage.setOnClickListener {
                val title = getString(R.string.avatar_title)
                presenter.showAvatarActions(title, ::getDialogOptions)
            }

            phoneField.apply {
                // The text set by showProfileData while the field is read-only is not reported as
                // an edit; an empty number is not set at all, so no first change may be skipped.
                addTextWatcher(object : TextWatcher {
                    @Synchronized
                    override fun afterTextChanged(s: Editable?) {
                        if (!isEnabled) {
                            return
                        }
                        presenter.updateLogin(s.toString())
                    }

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }
                })
            }

            nameField.addTextWatcher(object : TextWatcher {
                // The first text change is ignored
                private var isFirstUpdate = true

                @Synchronized
                override fun afterTextChanged(s: Editable?) {
                    // The flag belongs to this watcher instance, so one change is dropped per view
                    // creation; if showProfileData has not set the name first, the user's first
                    // edit is the one dropped.
                    if (isFirstUpdate) {
                        isFirstUpdate = false
                        return
                    }
                    presenter.updateName(s.toString())
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            })

            // A tap on the phone field's image reaches presenter.logout only while editing is
            // enabled.
            phoneField.setImageClickListener {
                if (editingEnabled) {
                    presenter.logout()
                }
            }
            // The screen starts read-only, with fields disabled and the edit item shown, until the
            // presenter enables editing.
            setSaveEnabled(false)
            // Because it is tied to viewLifecycleOwner, the callback is removed when the view is
            // destroyed and added again on the next onViewCreated.
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                backPressedCallback
            )
        }
    }

    override fun createBinding(): ContactFormBinding = ContactFormBinding.inflate(layoutInflater)

    /**
     * The presenter's answer tells the base class whether the up click was handled.
     */
    override fun onHomeAsUpClicked(): Boolean {
        return presenter.hasUnsavedChanges()
    }

    /**
     * Points at avatar.jpg in the app-specific external Pictures directory; the authority string
     * must match a FileProvider declared in the manifest, otherwise getUriForFile throws
     * IllegalArgumentException.
     */
    private fun getAvatarUri(): Uri {
        val file = File(
            requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
            "avatar.jpg"
        )
        return FileProvider.getUriForFile(requireContext(), "com.galtedor.fileprovider", file)!!
    }

    /**
     * Each ActionItem carries the ordinal of its ChangeAvatarActions entry as its id, so
     * reordering that enum changes the ids. With removeOptionEnabled false the remove entry is
     * left out, giving two items instead of three.
     */
    private fun getDialogOptions(removeOptionEnabled: Boolean): Array<ActionItem> {
        return if (removeOptionEnabled) {
            arrayOf(
                ActionItem(
                    getString(R.string.settings_item_take_photo),
                    ChangeAvatarActions.FROM_CAMERA.ordinal
                ),
                ActionItem(
                    getString(R.string.settings_item_select_photo),
                    ChangeAvatarActions.FROM_GALLERY.ordinal
                ),
                ActionItem(
                    getString(R.string.settings_item_remove_photo),
                    ChangeAvatarActions.REMOVE.ordinal
                )
            )
        } else {
            arrayOf(
                ActionItem(
                    getString(R.string.settings_item_take_photo),
                    ChangeAvatarActions.FROM_CAMERA.ordinal
                ),
                ActionItem(
                    getString(R.string.settings_item_select_photo),
                    ChangeAvatarActions.FROM_GALLERY.ordinal
                )
            )
        }
    }

    /**
     * The same file as getAvatarUri, as a plain path; the !! throws if getExternalFilesDir returns
     * null because shared storage is unavailable.
     */
    private fun getAvatarFilePath(): String {
        return requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.absolutePath + "/avatar.jpg"
    }

    private fun formatEmail(email: String?): String? {
        return if (email.orEmpty().contains("@privaterelay")) {
            getString(R.string.settings_account_apple_email_title)
        } else email
    }

    /**
     * Only the year is formatted, with the default locale and time zone, into the created-on
     * caption; a null date returns null.
     */
    private fun formatCreatedOn(date: Date?): String? {
        return if (date != null) {
            requireContext().getString(
                R.string.settings_account_created_caption,
                SimpleDateFormat("yyyy").format(date)
            )
        } else {
            null
        }
    }

    /**
     * Returns this fragment itself; getUi hands it out as the AccountView.
     */
    fun getViewContract(): AccountView {
        return this
    }
}
