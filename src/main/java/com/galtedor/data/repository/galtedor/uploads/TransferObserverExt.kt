/*
 * Exposes a TransferObserver's integer id as a typed TransferObserverId.
 */
package com.galtedor.data.repository.galtedor.uploads

import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver

inline val TransferObserver.observerId: TransferObserverId
    get() = TransferObserverId(this.id)
