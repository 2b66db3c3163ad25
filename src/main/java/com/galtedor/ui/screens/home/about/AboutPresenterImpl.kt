/*
 * Fills the About screen from app resources and routes its taps. The text loaders format a
 * resource template and push the result straight to the attached view. The link actions read a URL
 * resource and pass it to the view's openUrl, and the terms and privacy actions navigate through
 * the HomeRouter given to the constructor.
 */
package com.galtedor.ui.screens.home.about

import com.galtedor.App
import com.galtedor.GlobalNavDirections
import com.galtedor.R
import com.galtedor.ui.screens.base.BaseMvpPresenter
import com.galtedor.ui.screens.home.HomeRouter
import java.util.Calendar

class AboutPresenterImpl(router: HomeRouter) :
        BaseMvpPresenter<AboutView, Any, HomeRouter>(router), AboutPresenter {

    /**
     * Reads the versionName of the app's own package, with no flags, and formats it into the
     * about_screen_version template.
     */
    override fun loadVersion() {
        val version = App.instance.applicationContext.packageManager
                .getPackageInfo(App.instance.applicationContext.packageName, 0).versionName

        requireUi().showVersion(
                String.format(App.instance.getString(R.string.about_screen_version), version))
    }

    override fun loadCopyright() =
            requireUi().showCopyright(String.format(App.instance.
            getString(R.string.about_screen_copyright), Calendar.getInstance().get(Calendar.YEAR)))

    override fun openWebsite() =
            requireUi().openUrl(App.instance.getString(R.string.website_url))

    override fun openTermsOfUse() {
        router.navigate(GlobalNavDirections.termsOfUse())
    }

    override fun openYoutube() =
            requireUi().openUrl(App.instance.getString(R.string.social_network_url_youtube))

    override fun openTwitter() =
            requireUi().openUrl(App.instance.getString(R.string.social_network_url_twitter))

    override fun openFacebook() =
            requireUi().openUrl(App.instance.getString(R.string.social_network_url_facebook))

    override fun openInstagram() =
            requireUi().openUrl(App.instance.getString(R.string.social_network_url_instagram))

    override fun openPrivacyPolicy() =
            router.navigate(GlobalNavDirections.privacyPolicy())

    /**
     * Returns whatever router.navigateUp reports, and the fragment uses this as its Up-press
     * result.
     */
    override fun isSignedIn() =
            router.navigateUp()
}
