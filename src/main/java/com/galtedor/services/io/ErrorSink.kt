package com.galtedor.services.io

interface ErrorSink {
  /**
   * Takes only a message string; no level or throwable is passed.
   */
  fun write(errorMessage: String)
}
