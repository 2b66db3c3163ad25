package com.galtedor.social.account.amazon

import com.galtedor.social.account.SocialAccount

/**
 * Marker type that adds no members beyond SocialAccount, typed with itself.
 */
interface AmazonAccount : SocialAccount<AmazonAccount>
