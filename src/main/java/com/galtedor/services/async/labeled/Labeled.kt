package com.galtedor.services.async.labeled

import com.galtedor.async.BackgroundTask

/**
 * Has a caption to describe its content.
 */
interface Labeled : BackgroundTask<Labeled> {
  /**
   * subtitle is writable but caption is read-only; both may be null.
   */
  var subtitle: String?
  val caption: String?
}
