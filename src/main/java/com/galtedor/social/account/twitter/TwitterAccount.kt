package com.galtedor.social.account.twitter

import com.galtedor.social.account.SocialAccount

interface TwitterAccount : SocialAccount<TwitterAccount> {
  /**
   * Both secret and token are read-only and may be null.
   */
  val secret: String?
  val token: String?
}
