/*
 * A ColorFilter whose accepts returns true for every color.
 */
package com.galtedor.data.repository.galtedor.settings

import com.galtedor.domain.model.color.Color

class AcceptAllColors : ColorFilter {
    override fun accepts(color: Color): Boolean = true
}
