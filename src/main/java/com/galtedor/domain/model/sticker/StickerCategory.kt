/*
 * Ten sticker categories, each with an orderPosition equal to its declaration index, 0 to 9.
 */
package com.galtedor.domain.model.sticker

enum class StickerCategory(val orderPosition: Int) {
    CATEGORY_1(0),
    CATEGORY_2(1),
    CATEGORY_3(2),
    CATEGORY_4(3),
    CATEGORY_5(4),
    CATEGORY_6(5),
    CATEGORY_7(6),
    CATEGORY_8(7),
    CATEGORY_9(8),
    CATEGORY_10(9);
}
