/*
 * Operations the account presenter drives on its screen: progress and refresh indicators, errors,
 * editability, profile and country display, empty state, save enabling and closing.
 */
package com.galtedor.ui.screens.home.account

import com.galtedor.domain.model.country.CountryInfo
import com.galtedor.ui.model.account.UIProfile
import com.galtedor.ui.screens.base.BaseView

interface AccountView : BaseView {
    fun showProgress()
    fun hideProgress()
    fun showError(message: String?)
    fun showPhotoOptions()
    fun setEditable(editable: Boolean)
    fun setRefreshing(refreshing: Boolean)
    fun closeScreen()

    fun showProfileData(profileData: UIProfile?)

    fun showEmptyState()

    fun showCountry(country: CountryInfo?)

    fun setSaveEnabled(isEnabled: Boolean)
}
