package com.galtedor.domain.interactor.login

/*
 * The sign-in screens name the login interactors by provider; these are the same interfaces.
 */
typealias SignInWithEmailInteractor = EmailLogin
typealias SignInWithFacebookInteractor = TokenLogin
typealias SignInWithGoogleInteractor = ClientIdLogin
typealias SignInWithTwitterInteractor = TwoTokenLogin
typealias SignInWithAppleInteractor = SocialLogin
