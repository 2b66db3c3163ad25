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
import com.galtedor.services.async.badged.Badged
import com.galtedor.services.async.captioned.Captioned
import com.galtedor.services.async.labeled.Labeled
import com.galtedor.services.async.refreshable.Refreshable
import com.galtedor.services.async.sibling.Sibling
import com.galtedor.services.async.summarized.Summarized
import com.galtedor.services.async.titled.Titled
import net.londatiga.android.instagram.InstagramAuthFlow
import org.koin.dsl.module

/**
 * The app's own account and the accounts of the outside services it signs in to: Apple (through
 * Firebase), Facebook, Google, Twitter, Instagram, Amazon and Dropbox.
 */
object AccountDiModuleProvider {

    val instance: AccountDiModuleProvider get() = this

    val module = module {
        single<Account> { SharedPrefsAccountStore(get()) }
        single<Labeled> { FirebaseAccountImpl() }
        single<Captioned> { FacebookAccountImpl() }
        single<Summarized> { GoogleAccountImpl(get()) }
        single<Badged> { TwitterAccountImpl() }
        single<Refreshable> { InstagramAccountImpl(get()) }
        single<Sibling> { AmazonAccountImpl(get()) }
        single<Titled> { DropboxAccountImpl(get()) }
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
