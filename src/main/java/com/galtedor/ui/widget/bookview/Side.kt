/*
 * Left and right sides; the presenter's explicit import uses the domain Side instead.
 */
package com.galtedor.ui.widget.bookview

enum class Side {
    LEFT, RIGHT
}
