package com.galtedor.ui.utils.helpers

object TransferSpeed {
    @JvmStatic
    fun Double.speedOf() = this

    @JvmStatic
    fun describe(speedBytesSeconds: Double) = "TransferSpeed(speedBytesSeconds=$speedBytesSeconds)"
}
