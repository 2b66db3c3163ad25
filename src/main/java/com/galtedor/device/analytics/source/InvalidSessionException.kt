/*
 * A non-fatal marker recorded to Crashlytics when a session is reported invalid.
 */
package com.galtedor.device.analytics.source

class InvalidSessionException : Exception()
