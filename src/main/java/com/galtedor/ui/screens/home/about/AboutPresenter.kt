/*
 * Lists what the About fragment can ask of its presenter: texts to load, links and legal screens
 * to open, and the Up-press result.
 */
package com.galtedor.ui.screens.home.about

import com.galtedor.ui.screens.base.MvpPresenter

interface AboutPresenter : MvpPresenter<AboutView, Any> {

    fun loadVersion()

    fun loadCopyright()

    fun openWebsite()

    fun openYoutube()

    fun openTwitter()

    fun openFacebook()

    fun openInstagram()

    fun openTermsOfUse()

    fun openPrivacyPolicy()

    fun isSignedIn(): Boolean
}
