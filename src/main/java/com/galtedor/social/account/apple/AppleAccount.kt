package com.galtedor.social.account.apple

import com.galtedor.social.account.SocialAccount

interface AppleAccount : SocialAccount<AppleAccount> {
  /**
   * subtitle is writable but idToken is read-only; both may be null.
   */
  var subtitle: String?
  val idToken: String?
}
