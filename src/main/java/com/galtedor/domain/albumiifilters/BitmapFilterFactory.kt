/*
 * Declares lookup of a BitmapFilter by a nullable name, where the result may also be null.
 */
package com.galtedor.domain.albumiifilters

interface BitmapFilterFactory {
    fun createFilter(name: String?): BitmapFilter?
}
