package com.galtedor.services.async.refreshable

import com.galtedor.async.BackgroundTask

interface Refreshable : BackgroundTask<Refreshable> {
  /**
   * Takes no input and returns nothing, so any outcome shows only through the task.
   */
  override fun refresh()
}
