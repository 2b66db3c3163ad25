/*
 * Works out which pages of a SinglePrint to upload; the from factory derives both lists from the
 * print's pages and one flag.
 */
package com.galtedor.domain.model.uploads

import com.galtedor.domain.model.singleprints.SinglePrint
import com.galtedor.domain.model.singleprints.SinglePrintPage

data class SinglePrintPagesToUpload(
    val singlePrint: SinglePrint,
    val pagesToUpload: List<SinglePrintPage>,
    val pagesNotUploaded: List<SinglePrintPage>,
) {
    companion object {
        // With keepUploadedPages every page is uploaded again, otherwise only the pages not uploaded yet.
        fun from(singlePrint: SinglePrint, keepUploadedPages: Boolean): SinglePrintPagesToUpload {
            val notUploadedPages = singlePrint.pages.filter {
                // A page counts as not uploaded when uploadedUid is null or differs from uid, such
                // as uid b with uploadedUid a.
                it.uploadedUid == null || it.uid != it.uploadedUid
            }

            val pagesToUpload = if (keepUploadedPages) {
                singlePrint.pages.toList()
            } else {
                notUploadedPages
            }
            // pagesNotUploaded stays the filtered list even when every page is being uploaded.
            return SinglePrintPagesToUpload(singlePrint, pagesToUpload, notUploadedPages)
        }
    }
}
