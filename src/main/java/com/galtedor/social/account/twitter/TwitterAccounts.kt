package com.galtedor.social.account.twitter

import com.galtedor.services.async.badged.Badged

/*
 * The sign-in screens name the twitter account by provider; it is the same interface.
 */
typealias Twitter = Badged
typealias TwitterAccount = Badged
