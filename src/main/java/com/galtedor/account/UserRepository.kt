/*
 * Declares every server call of the account layer as a plain function that returns its result
 * directly: each sign-in and sign-up yields a User, logout and resetPassword a Boolean, and
 * updateFcmToken nothing.
 */
package com.galtedor.account

import com.galtedor.domain.model.user.User
import java.io.File

/**
 * The server side of the account: sign-in, sign-up, the guest user, profile and password.
 */
interface UserRepository {

    /**
     * session is nullable here, matching Account.getSessionToken, which returns null when there is
     * no user.
     */
    fun logout(session: String?): Boolean

    /**
     * Each sign-in through email or a provider carries anonymousId and isAnonymous; signUp and
     * signInAsGuest do not.
     */
    fun signInWithEmail(
        email: String,
        password: String,
        anonymousId: String?,
        isAnonymous: Boolean,
        languageCode: String,
    ): User

    fun signInWithGoogle(
        identityToken: String,
        anonymousId: String?,
        isAnonymous: Boolean,
        languageCode: String,
    ): User

    fun signInWithFacebook(
        facebookAccessToken: String,
        anonymousId: String?,
        isAnonymous: Boolean,
        languageCode: String,
    ): User

    /**
     * Only file and referralCode may be null.
     */
    fun signUp(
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

    fun signInAsGuest(languageCode: String): User

    fun signInWithTwitter(
        twitterAccessToken: String,
        twitterSecretToken: String,
        anonymousId: String?,
        isAnonymous: Boolean,
        languageCode: String,
    ): User

    fun signInWithApple(
        identityToken: String,
        fullName: String,
        anonymousId: String?,
        isAnonymous: Boolean,
        languageCode: String,
    ): User

    fun resetPassword(email: String, languageCode: String): Boolean

    fun updateFcmToken(session: String, fcmToken: String)
}
