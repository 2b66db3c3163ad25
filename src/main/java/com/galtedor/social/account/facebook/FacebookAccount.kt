package com.galtedor.social.account.facebook

import com.galtedor.social.account.SocialAccount

interface FacebookAccount : SocialAccount<FacebookAccount> {
  /**
   * Read-only and nullable, so callers must handle a missing token.
   */
  val token: String?
}
