/*
 * Unchecked cancellation marker for Facebook login, kept outside the AppException hierarchy.
 */
package com.galtedor.domain.exception.social

class FacebookLoginCancelledException : SocialLoginCancelledException()
