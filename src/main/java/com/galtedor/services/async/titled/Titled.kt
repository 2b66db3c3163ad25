package com.galtedor.services.async.titled

import com.galtedor.async.BackgroundTask

/**
 * Has a title to identify the content.
 */
interface Titled : BackgroundTask<Titled> {
  /**
   * Nullable and writable, so callers can clear the title by setting null.
   */
  var title: String?
}
