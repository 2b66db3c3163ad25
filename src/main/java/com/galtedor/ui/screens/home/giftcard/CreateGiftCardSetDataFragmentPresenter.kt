/*
 * Holds the gift card's entered values in a view model shared across the creation graph, not in
 * the presenter itself. Getters read the view model's current LiveData values and fall back to an
 * empty string. Each setter writes to the view model and then recomputes whether submission is
 * enabled.
 */
package com.galtedor.ui.screens.home.giftcard

import androidx.fragment.app.Fragment
import androidx.navigation.navGraphViewModels
import com.galtedor.R
import com.galtedor.data.repository.galtedor.settings.SettingsDataSource
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.home.product.create.ProductCreationMode
import com.galtedor.ui.screens.home.product.create.ProductCreationPresenter
import com.galtedor.ui.utils.extensions.isValidName

class CreateGiftCardSetDataFragmentPresenter(
    settingsRepository: SettingsDataSource,
    router: HomeRouter
) : ProductCreationPresenter<CreateGiftCardSetDataView, Any, HomeRouter>(
    ProductCreationMode.CREATE,
    settingsRepository,
    router
), CreateGiftCardSetDataPresenter {

    // The view model is shared through the gift card creation navigation graph
    private val viewModel by lazy {
        // Resolved lazily on first use, so the UI must already be attached and able to find
        // CreateGiftCardMainFragment; a null result fails this cast.
        val hostFragment = ui.resolveComponent(CreateGiftCardMainFragment::class.java) as Fragment
        hostFragment.navGraphViewModels<CreateGiftCardSelectAmountViewModel>(R.id.gift_card_creation_graph).value
    }

    override fun getTitle(): String {
        return viewModel.titleLiveData().value.orEmpty()
    }

    override fun setTitle(title: String) {
        viewModel.setTitle(title)
        refreshState()
    }

    override fun getSubtitle(): String {
        return viewModel.subtitleLiveData().value.orEmpty()
    }

    override fun getDescription(): String {
        return viewModel.descriptionLiveData().value.orEmpty()
    }

    override fun setDescription(description: String) {
        viewModel.setDescription(description)
        refreshState()
    }

    override fun setSubtitle(subtitle: String) {
        viewModel.setSubtitle(subtitle)
        refreshState()
    }

    override fun start() {
        super.start()
        // Runs once on start so the submit state matches values already held in the view model
        // before any edit.
        refreshState()
    }

    override fun getCode() = viewModel.getCode()

    override fun setCode(label: String) {
        viewModel.setCode(label)
        refreshState()
    }

    //region [Validation]

    private fun validateName(): Boolean {
        val isSuccess = getCode().isValidName()
        ui.showNameError(!isSuccess)
        return isSuccess
    }

    private fun refreshState() {
        // Because of &&, the name check runs only when code, title and subtitle are all non-empty.
        // While any of them is empty, the code field's error is left as it was.
        val isSuccess = ui.isInputValid() && validateName()
        viewModel.setSubmitEnabled(isSuccess)
    }

    //endregion

}
