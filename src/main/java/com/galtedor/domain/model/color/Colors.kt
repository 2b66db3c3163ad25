/*
 * Holds two named Int color constants and a fixed, ordered list of 21 palette colors.
 */
package com.galtedor.domain.model.color

object Colors {

    const val BLACK: Int = -0x1000000
    const val WHITE: Int = -0x1

    /**
     * Long literals hold values above Int.MAX_VALUE; toInt keeps the low 32 bits, so each entry
     * becomes a negative Int.
     */
    val PREDEFINED_COLORS: List<Int> = listOf(
        0xFFFC5C64L,
        0xFF263746L,
        0xFFDBC2B6L,
        0xFF73243DL,
        0xFFAF6D87L,
        0xFFFCD9DFL,
        0xFFCBE9FFL,
        0xFFF9BDB2L,
        0xFFF46178L,
        0xFFD5C4C7L,
        0xFF769ECBL,
        0xFFC6F1F2L,
        0xFF534B66L,
        0xFFF2CDA3L,
        0xFF6B6464L,
        0xFFFEE081L,
        0xFF3B5449L,
        0xFFF8C3DAL,
        0xFFC7DBBFL,
        0xFFCEC6E0L,
        0xFFFFFFFFL,
    ).map { it.toInt() }
}
