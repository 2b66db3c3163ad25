package com.galtedor.ui.utils.helpers

/**
 * An upload speed in bytes per second. Inline value class, so a speed is not confused with other
 * Doubles.
 */
@JvmInline
value class TransferSpeed(val value: Double) {
    override fun toString() = "TransferSpeed(speedBytesSeconds=$value)"
}
