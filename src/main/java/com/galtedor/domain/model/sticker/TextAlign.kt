/*
 * Three horizontal text alignments: left, center and right.
 */
package com.galtedor.domain.model.sticker

enum class TextAlign {
   LEFT,
   CENTER,
   RIGHT
}
