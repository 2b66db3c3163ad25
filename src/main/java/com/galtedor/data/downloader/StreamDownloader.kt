/*
 * Shared base for download handlers. Subclasses open an input stream and hand it to copyToFile,
 * which writes it into the request's file in bufferSize chunks and throttles progress callbacks
 * through reportProgress.
 */
package com.galtedor.data.downloader

import com.galtedor.core.utils.StreamUtils
import com.galtedor.services.download.DownloadManager.DownloadListener
import com.galtedor.services.download.DownloadManager.DownloadRequest
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

abstract class StreamDownloader : DownloadManager.DownloadHandler {

    /**
     * Returns the new last-report time; with interval 1000 and a last report at 5000, a call at
     * 5800 stays silent and returns 5000, while one at 6100 reports and returns 6100.
     */
    protected fun reportProgress(lastReport:Long, total:Long, curr:Long, interval:Long, listener: DownloadListener?) : Long {
        val now = System.currentTimeMillis()
        if((listener != null) && ((lastReport <= 0) || (Math.abs(now - lastReport) > interval))) {
            listener.onProgress(total, curr)
            return now
        }
        return lastReport
    }

    @Throws(IOException::class)
    protected fun copyToFile(request: DownloadRequest, config: DownloaderConfig, istream: InputStream, total: Long) {
        var ostream: FileOutputStream? = null
        try {
            val bufferSize = config.bufferSize
            val buff = ByteArray(bufferSize)
            var curr: Long = 0
            var resid = 0
            request.file.parentFile.mkdirs()
            request.file.createNewFile()
            ostream = FileOutputStream(request.file, false)
            var reported = -1L
            // Progress is sent before each read, so it lags by one chunk, and the call after the
            // loop reports the final count; a zero bufferSize would make read return 0 rather than
            // -1.
            while (resid >= 0) {
                reported = reportProgress(reported, total, curr, config.progressInterval, request.listener)
                resid = istream.read(buff, 0, bufferSize)
                if(resid >= 0) {
                    ostream.write(buff, 0, resid)
                    curr += resid
                }
            }
            request.listener?.onProgress(total, curr)
        }
        catch (error: Throwable) {
            // The partial file is removed before the error is rethrown.
            request.file.delete()
            throw error
        }
        finally {
            StreamUtils.closeQuietly(istream)
            StreamUtils.closeQuietly(ostream)
        }
    }
}
