package com.galtedor.domain.interactor.signin

import com.galtedor.domain.interactor.login.ClientIdLogin
import com.galtedor.domain.interactor.login.SocialLogin
import com.galtedor.domain.interactor.login.TokenLogin
import com.galtedor.domain.interactor.login.TwoTokenLogin

/*
 * The sign-up screen names the login interactors by provider; these are the same interfaces.
 */
typealias SignInWithFacebookInteractor = TokenLogin
typealias SignInWithGoogleInteractor = ClientIdLogin
typealias SignInWithTwitterInteractor = TwoTokenLogin
typealias SignInWithAppleInteractor = SocialLogin
