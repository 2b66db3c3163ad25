package com.galtedor.services.async.summarized

import com.galtedor.async.BackgroundTask

interface Summarized : BackgroundTask<Summarized> {
  /**
   * Read-only and nullable, so callers must handle a missing summary.
   */
  val summary: String?
}
