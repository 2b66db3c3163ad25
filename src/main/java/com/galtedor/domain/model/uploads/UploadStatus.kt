/*
 * Names the five states an upload can report: pending, running, complete, canceled or failed.
 */
package com.galtedor.domain.model.uploads

enum class UploadStatus {
    PENDING,
    RUNNING,
    COMPLETE,
    CANCELED,
    FAILED
}
