package com.galtedor.data.rest.galtedor

import android.content.ComponentCallbacks
import com.galtedor.BackendRunner
import com.galtedor.account.Account
import com.galtedor.account.UserRepository
import com.galtedor.domain.exception.api.GaltedorApiException
import com.galtedor.domain.repository.galtedor.ProfileRepository
import com.galtedor.ui.utils.session.SessionEvents
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.android.getKoin
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException
import java.util.UUID

// A call with an ended session gets HTTP 401; the repository throws the server's code 20 and the interceptor
// reports the signed-in user's session, which is what starts the log-out to guest.
@RunWith(BackendRunner::class)
class InvalidSessionInterceptorTest {
    private val koin = (RuntimeEnvironment.getApplication() as ComponentCallbacks).getKoin()

    @Test
    fun endedSessionIsReported() {
        val users = koin.get<UserRepository>()
        val user = users.signUp("bo-${UUID.randomUUID()}@example.com", "secret1", "Bo", "Li", "965", "55500000", null, null, "en")
        koin.get<Account>().user = user
        // v1/logout ends the session on the server.
        users.logout(user.session)
        val events = koin.get<SessionEvents>().sessionEvents.test()

        val error = runCatching { koin.get<ProfileRepository>().getShippingAddresses(user.session!!) }.exceptionOrNull()

        assertEquals(20, (error as GaltedorApiException).statusCode)
        assertEquals(401, (error.cause as HttpException).code())
        // The push token's registration for the new user may meet the ended session too and be reported as well.
        assertTrue(events.values().isNotEmpty())
    }
}
