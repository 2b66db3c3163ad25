/*
 * Builds a Koin module that binds each account interface to its implementation as a single, so
 * within one container every consumer shares one instance per account type. Where an
 * implementation takes a constructor argument, get() supplies it by resolving the parameter's type
 * from the container.
 */
package com.galtedor.device.di

import com.galtedor.Config
import com.galtedor.account.Account
import com.galtedor.account.storage.SharedPrefsAccountStore
import com.galtedor.auth.amazon.AmazonAccountImpl
import com.galtedor.auth.dropbox.DropboxAccountImpl
import com.galtedor.auth.facebook.FacebookAccountImpl
import com.galtedor.auth.firebase.FirebaseAccountImpl
import com.galtedor.auth.google.GoogleAccountImpl
import com.galtedor.auth.instagram.InstagramAccountImpl
import com.galtedor.auth.twitter.TwitterAccountImpl
import com.galtedor.social.account.twitter.TwitterAccount
import com.galtedor.social.account.facebook.FacebookAccount
import com.galtedor.social.account.apple.AppleAccount
import com.galtedor.social.account.instagram.InstagramAccount
import com.galtedor.social.account.amazon.AmazonAccount
import com.galtedor.social.account.google.GoogleAccount
import com.galtedor.social.account.dropbox.DropboxAccount
import net.londatiga.android.instagram.InstagramAuthFlow
import org.koin.dsl.module

/**
 * The app's own account and the accounts of the outside services it signs in to: Apple (through
 * Firebase), Facebook, Google, Twitter, Instagram, Amazon and Dropbox.
 */
object AccountDiModuleProvider {

    /**
     * Returns the object itself, giving callers that expect an instance property a way to reach
     * the provider and its module.
     */
    val instance: AccountDiModuleProvider get() = this

    val module = module {
        single<Account> { SharedPrefsAccountStore(get()) }
        single<AppleAccount> { FirebaseAccountImpl() }
        single<FacebookAccount> { FacebookAccountImpl() }
        single<GoogleAccount> { GoogleAccountImpl(get()) }
        single<TwitterAccount> { TwitterAccountImpl() }
        single<InstagramAccount> { InstagramAccountImpl(get()) }
        single<AmazonAccount> { AmazonAccountImpl(get()) }
        single<DropboxAccount> { DropboxAccountImpl(get()) }
        // Registered under its own class rather than an interface, so callers request it as
        // InstagramAuthFlow. The context is resolved from the container and the redirect URI is
        // read from Config.
        single {
            InstagramAuthFlow(
                context = get(),
                clientId = "YOUR_INSTAGRAM_CLIENT_ID",
                clientSecret = "YOUR_INSTAGRAM_CLIENT_SECRET",
                redirectUri = Config.instagramCallbackUrl
            )
        }
    }
}
