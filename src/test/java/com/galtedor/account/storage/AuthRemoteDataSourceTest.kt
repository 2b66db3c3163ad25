package com.galtedor.account.storage

import android.content.ComponentCallbacks
import com.galtedor.BackendRunner
import com.galtedor.account.UserRepository
import com.galtedor.domain.exception.api.InvalidEmailOrPasswordException
import com.galtedor.domain.model.profile.LoginSource
import com.galtedor.domain.repository.galtedor.ProfileRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.android.getKoin
import org.robolectric.RuntimeEnvironment
import java.util.UUID

@RunWith(BackendRunner::class)
class AuthRemoteDataSourceTest {
    private val koin = (RuntimeEnvironment.getApplication() as ComponentCallbacks).getKoin()
    private val users: UserRepository = koin.get()
    private val email = "ann-${UUID.randomUUID()}@example.com"

    // The app's sign-up call (v2/register).
    private fun signUp() = users.signUp(email, "secret1", "Ann", "Lee", "965", "55512345", null, null, "en")

    // The server issues a customer id and a session for the new account, and the profile behind that session
    // is the one signed up.
    @Test
    fun signUpGetsAnAccountWhoseSessionOpensItsProfile() {
        val user = signUp()
        assertTrue(user.customerId!!.toLong() > 0)
        val profile = koin.get<ProfileRepository>().loginUser(user.session!!, "en", LoginSource.GALTEDOR)!!
        assertEquals(email, profile.email)
        assertEquals("Lee", profile.lastName)
    }

    // Logging in with the signed-up email and password (v2/login) gives the same customer
    // and its stored name, with a new session; a wrong password gets code 20.
    @Test
    fun logInFindsTheSignedUpAccount() {
        val signedUp = signUp()
        val user = users.signInWithEmail(email, "secret1", null, false, "en")
        assertEquals(signedUp.customerId, user.customerId)
        assertEquals("Ann", user.firstName)
        assertNotEquals(signedUp.session, user.session)
        val wrong = runCatching { users.signInWithEmail(email, "secret2", null, false, "en") }.exceptionOrNull()
        assertTrue(wrong.toString(), wrong is InvalidEmailOrPasswordException)
    }
}
