package com.galtedor.social.account.apple

import com.galtedor.services.async.labeled.Labeled

/*
 * The sign-in screens name the apple account by provider; it is the same interface.
 */
typealias Apple = Labeled
typealias AppleAccount = Labeled
