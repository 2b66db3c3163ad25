package com.galtedor.services.async.captioned

import com.galtedor.async.BackgroundTask

interface Captioned : BackgroundTask<Captioned> {
  /**
   * Read-only and nullable, so callers must handle a missing caption.
   */
  val caption: String?
}
