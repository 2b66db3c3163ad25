/*
 * Exception that carries just a message and no cause.
 */
package com.galtedor.device.analytics.source

class LogException(message: String) : Exception(message)
