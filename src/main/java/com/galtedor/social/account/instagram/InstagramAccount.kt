package com.galtedor.social.account.instagram

import com.galtedor.social.account.SocialAccount

interface InstagramAccount : SocialAccount<InstagramAccount> {
  /**
   * Takes no input and returns nothing, so any outcome shows only through the listeners.
   */
  override fun logOut()
}
