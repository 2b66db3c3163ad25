package com.galtedor.data.downloader

/**
 * The timeouts are milliseconds, as HttpURLConnection takes them. progressInterval is compared
 * against differences of System.currentTimeMillis.
 */
class DownloaderConfig(
        val connectTimeout: Int = 20000,    // Timeout for opening connection
        val readTimeout: Int = 20000,       // Timeout for reading from an opened connection
        val bufferSize: Int = 4096,         // Buffer size for copying data
        /** Update interval for onProgress callback calls */
        val progressInterval: Long = 1000,
        val userAgent: String = DEFAULT_USER_AGENT) {

    companion object {
        /**
         * This is read on first use. The !! throws if the http.agent property is absent.
         */
        val DEFAULT_USER_AGENT: String by lazy { System.getProperty("http.agent")!! }
    }
}
