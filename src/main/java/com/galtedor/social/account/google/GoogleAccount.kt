package com.galtedor.social.account.google

import com.galtedor.social.account.SocialAccount

interface GoogleAccount : SocialAccount<GoogleAccount> {
  /**
   * Read-only and nullable, so callers must handle a missing token.
   */
  val idToken: String?
}
