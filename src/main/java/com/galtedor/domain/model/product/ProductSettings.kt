/*
 * Empty open class with no members, meant to be subclassed.
 */
package com.galtedor.domain.model.product

open class ProductSettings
