package com.galtedor.account

import com.galtedor.domain.model.user.User
import java.io.File

/**
 * The server side of the account: sign-in, sign-up, the guest user, profile and password.
 */
interface UserRepository {

    fun isUsernameTaken(email: String?): Boolean

    fun registerAccount(
        email: String,
        password: String,
        anonymousId: String?,
        isAnonymous: Boolean,
        languageCode: String,
    ): User

    fun loginWithEmail(
        identityToken: String,
        anonymousId: String?,
        isAnonymous: Boolean,
        languageCode: String,
    ): User

    fun loginWithPassword(
        facebookAccessToken: String,
        anonymousId: String?,
        isAnonymous: Boolean,
        languageCode: String,
    ): User

    fun updateProfile(
        email: String,
        password: String,
        firstName: String,
        lastName: String,
        phoneNumberCode: String,
        phoneNumber: String,
        file: File?,
        referralCode: String?,
        languageCode: String,
    ): User

    fun fetchUser(languageCode: String): User

    fun registerGuest(
        twitterAccessToken: String,
        twitterSecretToken: String,
        anonymousId: String?,
        isAnonymous: Boolean,
        languageCode: String,
    ): User

    fun registerPhone(
        identityToken: String,
        fullName: String,
        anonymousId: String?,
        isAnonymous: Boolean,
        languageCode: String,
    ): User

    fun resetPassword(email: String, languageCode: String): Boolean

    fun sendVerificationCode(session: String, fcmToken: String)
}
