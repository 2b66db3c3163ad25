/*
 * Wraps a paid order's backend confirmation failure as the cause of a recorded non-fatal.
 */
package com.galtedor.device.analytics.source

class UrgentPaidOrderNotConfirmedException(cause: Throwable) : Exception(cause)
