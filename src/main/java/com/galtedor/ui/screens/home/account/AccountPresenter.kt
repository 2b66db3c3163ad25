/*
 * Declares the account screen's presenter: field edits, country and avatar choices, saving, logout
 * and back navigation. Its view state holds the profile and two flags that are kept across
 * recreation.
 */
package com.galtedor.ui.screens.home.account

import com.galtedor.domain.model.country.CountryInfo
import com.galtedor.domain.model.profile.UserProfile
import com.galtedor.ui.screens.base.MvpPresenter
import com.galtedor.ui.screens.dialog.actionlist.ActionItem

interface AccountPresenter : MvpPresenter<AccountView, AccountPresenter.AccountViewState> {
    fun updateEmail(value: String)
    fun updateLogin(value: String)
    fun updateName(value: String)

    fun selectCountry(country: CountryInfo)

    fun showProfile(profile: UserProfile)

    /**
     * The callback takes a Boolean and returns the ActionItem array to offer; the implementation
     * decides what the Boolean means.
     */
    fun showAvatarActions(title: String, callback: (Boolean) -> Array<ActionItem>)
    fun takePhoto()
    fun pickAvatar()
    fun removeAvatar()

    fun saveProfile()

    fun hasUnsavedChanges(): Boolean

    fun logout()
    fun navigateBack()

    interface AccountViewState : MvpPresenter.MvpState {
        var profile: UserProfile?
        var isProfileUpdated: Boolean
        var hasChanges: Boolean
    }
}
