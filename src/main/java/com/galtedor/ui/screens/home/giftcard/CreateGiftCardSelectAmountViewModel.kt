package com.galtedor.ui.screens.home.giftcard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import com.galtedor.domain.model.product.GiftCard
import com.galtedor.domain.model.product.giftcardsettings.GiftCardSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import java.math.BigDecimal

/**
 * State of a gift card being created, shared by the main screen and its two steps. The data step
 * fills title (sender), subtitle (receiver), description (card message) and code (e-mail).
 */
class CreateGiftCardSelectAmountViewModel : ViewModel() {

    private val settings = MutableStateFlow<GiftCardSettings?>(null)
    private val amount = MutableStateFlow<BigDecimal?>(null)
    private val loadedCard = MutableStateFlow<GiftCard?>(null)
    private val submitEnabled = MutableStateFlow(false)
    private var saveEnabled = false

    private val title = MutableLiveData<String>()
    private val subtitle = MutableLiveData<String>()
    private val description = MutableLiveData<String>()
    private val code = MutableLiveData<String>()

    val isAmountSet: Boolean
        get() = amount.value != null

    fun setSettings(settings: GiftCardSettings) {
        this.settings.value = settings
    }

    fun currencyCode(): String = settings.value?.currencyCode.orEmpty()

    fun amount(): BigDecimal? = amount.value

    fun amountFlow(): Flow<BigDecimal> = amount.filterNotNull()

    /**
     * The amount of the card loaded for editing, once it is loaded.
     */
    fun initialAmount(): Flow<BigDecimal> = loadedCard.filterNotNull().map { it.amount }

    fun selectStep(index: Int) {
        settings.value?.steps?.getOrNull(index)?.let { amount.value = it }
    }

    fun setCustomAmount(amount: BigDecimal) {
        this.amount.value = amount
    }

    /**
     * The custom amount is already the current amount; it stays until a step is picked.
     */
    fun confirmCustomAmount() {
        amount.value?.let { amount.value = it }
    }

    /**
     * The amount must lie within the limits of the settings.
     */
    fun canContinueToData(): Boolean {
        val amount = amount.value ?: return false
        val settings = settings.value ?: return false
        return amount >= settings.minAmount && amount <= settings.maxAmount
    }

    fun minAmount(): BigDecimal = settings.value?.minAmount ?: BigDecimal.ZERO

    fun maxAmount(): BigDecimal = settings.value?.maxAmount ?: BigDecimal.ZERO

    fun titleLiveData(): LiveData<String> = title

    fun subtitleLiveData(): LiveData<String> = subtitle

    fun descriptionLiveData(): LiveData<String> = description

    fun setTitle(title: String) {
        this.title.value = title
    }

    fun setSubtitle(subtitle: String) {
        this.subtitle.value = subtitle
    }

    fun setDescription(description: String) {
        this.description.value = description
    }

    fun getCode(): String = code.value.orEmpty()

    fun setCode(code: String) {
        this.code.value = code
    }

    fun senderNameFlow(): Flow<String> = title.asFlow()

    fun receiverNameFlow(): Flow<String> = subtitle.asFlow()

    fun cardMessageFlow(): Flow<String> = description.asFlow()

    /**
     * The e-mail the card is sent to.
     */
    fun cardMessage(): String = getCode()

    fun setSubmitEnabled(enabled: Boolean) {
        submitEnabled.value = enabled
    }

    fun dataCheckingFlow(): Flow<Boolean> = submitEnabled

    /**
     * Fills the form from a card loaded for editing.
     */
    fun setGiftCard(card: GiftCard) {
        loadedCard.value = card
        amount.value = card.amount
        title.value = card.sender
        subtitle.value = card.receiver
        description.value = card.message
        code.value = card.email
    }

    fun setSaveEnabled(enabled: Boolean) {
        saveEnabled = enabled
    }

    /**
     * A loaded card that is still valid is already in the cart, so it is not added again.
     */
    fun shouldNavigateToCart(): Boolean = loadedCard.value != null && saveEnabled
}
