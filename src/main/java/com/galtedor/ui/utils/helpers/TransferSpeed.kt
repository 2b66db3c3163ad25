package com.galtedor.ui.utils.helpers

/**
 * Transfer speed in bytes per second.
 */
@JvmInline
value class TransferSpeed(val value: Double) {
    override fun toString() = "TransferSpeed(speedBytesSeconds=$value)"
}
