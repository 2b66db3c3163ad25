package com.galtedor.social.account.google

import com.galtedor.services.async.summarized.Summarized

/*
 * The sign-in screens name the google account by provider; it is the same interface.
 */
typealias Google = Summarized
typealias GoogleAccount = Summarized
