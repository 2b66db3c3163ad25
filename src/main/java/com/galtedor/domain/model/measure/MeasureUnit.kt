/*
 * Enumerates the two measurement systems available here: metric and imperial.
 */
package com.galtedor.domain.model.measure

enum class MeasureUnit {
    METRIC,
    IMPERIAL,
}
