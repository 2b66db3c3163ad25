/*
 * Lists the five sign-up methods that selectSignUpOption dispatches on.
 */
package com.galtedor.ui.screens.home.account.signup

enum class SignUpOption {
    EMAIL, FACEBOOK, GOOGLE, TWITTER, APPLE
}
