/*
 * Extends RuntimeException rather than AppException, so handlers that catch AppException do not
 * catch it.
 */
package com.galtedor.domain.exception

class LoginNotAllowedDueToUploadInProgressException : RuntimeException()
