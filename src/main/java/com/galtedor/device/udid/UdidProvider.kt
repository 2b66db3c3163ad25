/*
 * Exposes two device identifier strings: a current one and a legacy one.
 */
package com.galtedor.device.udid

interface UdidProvider {

	val udid: String

	val legacyUdid: String

}
