package com.galtedor.social.account.facebook

import com.galtedor.services.async.captioned.Captioned

/*
 * The sign-in screens name the facebook account by provider; it is the same interface.
 */
typealias Facebook = Captioned
typealias FacebookAccount = Captioned
