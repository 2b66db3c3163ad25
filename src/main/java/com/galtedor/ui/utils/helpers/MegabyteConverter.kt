package com.galtedor.ui.utils.helpers

/**
 * Uses decimal megabytes, so 1,500,000 B/s gives 1.5.
 */
fun TransferSpeed.bytesToMegabytes(): Double = value / (1000 * 1000)
