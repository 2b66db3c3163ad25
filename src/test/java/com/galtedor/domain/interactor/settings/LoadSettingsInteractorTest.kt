package com.galtedor.domain.interactor.settings

import android.content.ComponentCallbacks
import com.galtedor.BackendRunner
import com.galtedor.Config
import com.galtedor.account.UserRepository
import com.galtedor.domain.repository.galtedor.ProductSettingsRepository
import com.galtedor.domain.repository.galtedor.RemoteSettingsRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.android.getKoin
import org.robolectric.RuntimeEnvironment
import java.math.BigDecimal

// Downloading the settings for a country and currency (LoadSettings: album, single-print and canvas settings,
// options, shipping fees, then change_customer_settings) stores the prices the server converted to that currency.
@RunWith(BackendRunner::class)
class LoadSettingsInteractorTest {
    private val koin = (RuntimeEnvironment.getApplication() as ComponentCallbacks).getKoin()

    @Test
    fun settingsAreStoredInTheChosenCurrency() {
        val remote = koin.get<RemoteSettingsRepository>()
        val kuwait = remote.getCountries("en").first { it.code == "KW" }
        val dinar = remote.getCurrencies("en").first { it.currencyCode == "KWD" }
        val session = koin.get<UserRepository>().signInAsGuest("en").session!!

        koin.get<LoadSettings>().execute(LoadSettings.Params(false, Config.englishLanguage, kuwait, dinar, session))
            .blockingGet()

        val local = koin.get<ProductSettingsRepository>()
        val size = local.getAlbumSettings().albumSizes.first { it.id == 1L }
        // 25 USD and 1.5 USD a page at 0.31 KWD to the dollar
        assertMoney("7.750", size.price)
        assertMoney("0.465", size.additionalPrice)
        assertEquals("3-5", local.getAlbumSettings().deliveryTime)
        // Kuwait's express delivery: 5 USD
        assertMoney("1.550", local.getShippingFees().single { it.countryCode == "KW" }.priceExpress)
    }

    private fun assertMoney(expected: String, actual: BigDecimal) =
        assertEquals("$expected vs $actual", 0, BigDecimal(expected).compareTo(actual))
}
