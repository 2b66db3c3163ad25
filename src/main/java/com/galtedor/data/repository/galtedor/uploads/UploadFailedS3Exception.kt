/*
 * An exception that carries only an underlying cause and no message of its own.
 */
package com.galtedor.data.repository.galtedor.uploads

class UploadFailedS3Exception(cause: Throwable) : Exception(cause)
