/*
 * Converts a TransferSpeed value to decimal megabytes: 150,000 becomes 0.15.
 */
package com.galtedor.ui.utils.helpers

val TransferSpeed.megabytes: Double
    get() = value / (1000 * 1000)
