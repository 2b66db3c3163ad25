package com.galtedor.data.repository.galtedor

import android.content.ComponentCallbacks
import com.galtedor.BackendRunner
import com.galtedor.account.UserRepository
import com.galtedor.domain.model.address.ShippingAddress
import com.galtedor.domain.repository.galtedor.ProductSettingsRepository
import com.galtedor.domain.repository.galtedor.RemoteSettingsRepository
import com.galtedor.domain.repository.galtedor.ProfileRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.android.getKoin
import org.robolectric.RuntimeEnvironment

// An address added gets the id the server assigns, and the server's list of the customer's addresses then
// holds it under that id.
@RunWith(BackendRunner::class)
class AccountRepositoryImplTest {
    /**
     * Koin here is the app's own graph, as the application set up by BackendRunner started it.
     */
    private val koin = (RuntimeEnvironment.getApplication() as ComponentCallbacks).getKoin()

    @Test
    fun addedAddressIsListedUnderTheIdTheServerGave() {
        val countries = koin.get<RemoteSettingsRepository>().getCountries("en")
        koin.get<ProductSettingsRepository>().saveCountries(countries)
        // first throws if the server's country list has no "KW" entry.
        val kuwait = countries.first { it.code == "KW" }
        // A guest sign-in is enough to get a session; `!!` fails the test if the server gave none.
        val session = koin.get<UserRepository>().signInAsGuest("en").session!!
        val profiles = koin.get<ProfileRepository>()

        val added = profiles.addShippingAddress(
            session,
            ShippingAddress(
                ShippingAddress.ID_UNKNOWN, kuwait, null, "Kuwait City", "Sharq", "Block 2", "Street 5", "House 7",
                "", "", "13001", "Ann", "Lee", "ann@example.com", kuwait, "55512345", null, null,
            ),
        )

        assertTrue(added.id > 0)
        // single fails when no listed address, or more than one, has the id the add returned.
        val listed = profiles.getShippingAddresses(session).single { it.id == added.id }
        assertEquals("Kuwait City", listed.cityName)
        assertEquals("KW", listed.country!!.code)
    }
}
