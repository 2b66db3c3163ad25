package com.galtedor.social.account.dropbox

import com.galtedor.social.account.SocialAccount

interface DropboxAccount : SocialAccount<DropboxAccount> {
  /**
   * Nullable and writable, so callers can clear the token by setting null.
   */
  var accessToken: String?
}
