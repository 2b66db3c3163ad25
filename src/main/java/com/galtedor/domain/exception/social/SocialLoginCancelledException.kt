package com.galtedor.domain.exception.social

/**
 * Custom exception which informs that a user social login was cancelled and
 * it provides simple base for further social login exceptions
 */
abstract class SocialLoginCancelledException : RuntimeException()
