/*
 * Names two display choices for the book view: one page or two pages.
 */
package com.galtedor.ui.widget.bookview

enum class Mode {
    ONE_PAGE, TWO_PAGES
}
