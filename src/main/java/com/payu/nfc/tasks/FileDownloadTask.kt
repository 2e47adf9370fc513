/*
 * Downloads a text file into the app's files directory as a background task, and reuses the stored
 * copy when it already exists. doInBackground runs on the worker thread of BaseAsyncTask, and its
 * File or null result goes to notifyFinished, which informs the DownloadListener. The shared
 * cancelled flag is polled between chunks, and a partly written file is deleted when the download
 * is cancelled or fails.
 */
package com.payu.nfc.tasks

import android.content.Context
import com.payu.nfc.tasks.base.BaseAsyncTask
import com.payu.nfc.utils.FileUtils
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import org.slf4j.LoggerFactory

internal class FileDownloadTask(private val context: Context,
                                internal val listener: DownloadListener?) : BaseAsyncTask<String, Unit, File>() {
    /**
     * Set before the connection opens, so the catch block can delete whatever was partly written.
     */
    private var downloadedFile: File? = null
    internal val log = LoggerFactory.getLogger(FileDownloadTask::class.java.name)

    interface DownloadListener {
        fun onDownloadStarted()
        fun onDownloadFailed(message: String)
        fun onDownloadComplete(file: File)
    }

    override fun doInBackground(vararg params: String?): File? {
        // Any existing file with this name ends the task at once, whatever URL was passed, so no
        // network call happens and no URL is needed.
        val cachedFile = File(context.filesDir, "smartcard_list.txt").takeIf { it.exists() }
        if (cachedFile != null) {
            return cachedFile
        }

        // Only the first argument is used. A null URL gives a null result, which notifyFinished
        // reports to the listener as a failure.
        val url: String = params[0] ?: return null
        try {
            downloadedFile = File(context.filesDir, "smartcard_list.txt")
            (URL(url).openConnection() as HttpURLConnection).apply {
                connect()
                // Any status other than 200 is only logged, and control falls through to the final
                // return null.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    val input = BufferedInputStream(inputStream)
                    FileOutputStream(downloadedFile).apply {
                        val data = ByteArray(4096)
                        while (true) {
                            // read returns -1 at end of stream. Both streams are then closed and
                            // the finished file becomes the task result.
                            when (val len = input.read(data)) {
                                -1 -> {
                                    close()
                                    input.close()
                                    return downloadedFile
                                }
                                else -> {
                                    // Cancellation is checked once per chunk of up to 4096 bytes,
                                    // so a cancel stops the download after at most one more read,
                                    // and the partial file is removed.
                                    if (cancelled.get()) {

                                        input.close()
                                        close()
                                        FileUtils.instance.deleteFile(downloadedFile)
                                        return null
                                    }

                                    write(data, 0, len)
                                }
                            }
                        }
                    }
                } else {
                    log.debug("HTTP $responseCode : $responseMessage")
                }
            }
        } catch (e: Exception) {
            // Any exception from connecting, reading or writing deletes the partial file, and the
            // method then returns null.
            log.error(e.message + "Error: ")
            FileUtils.instance.deleteFile(downloadedFile)
        }

        return null
    }
}
