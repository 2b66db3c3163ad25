/*
 * Price values stay a plain string-to-string map, with no numeric parsing here.
 */
package com.galtedor.data.rest.galtedor.model.order

typealias NetOrderFormattedPrice = Map<String, String>
