package com.galtedor.services.async.badged

import com.galtedor.async.BackgroundTask

/**
 * Can be attributed with a badge and a [tag].
 */
interface Badged : BackgroundTask<Badged> {
  /**
   * Both badge and tag are read-only and may be null.
   */
  val badge: String?
  val tag: String?
}
