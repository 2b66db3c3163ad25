package com.galtedor.services.translation

interface Translator {
  /**
   * The result is nullable, so callers must handle a missing translation.
   */
  fun translate(keyText: String): String?
}
