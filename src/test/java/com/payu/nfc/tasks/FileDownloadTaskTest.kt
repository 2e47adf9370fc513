/*
 * Runs FileDownloadTask under Robolectric against a PayUBackendStub that serves files from a
 * temporary directory. Each test goes through download(), which blocks until the task's background
 * work ends and then drains the main looper, so the listener has fired before its outcome is read.
 * The downloaded list lands in the app's files directory as smartcard_list.txt, and that cached
 * file carries over between downloads in the same test.
 */
package com.payu.nfc.tasks

import android.os.Looper
import com.payu.backend.PayUBackendStub
import java.io.File
import java.nio.file.Files
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FileDownloadTaskTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Files written here are what the backend serves; stop() deletes the whole directory after
     * each test.
     */
    private val served = Files.createTempDirectory("served").toFile()
    private val backend = PayUBackendStub(served)
    private val cached = File(context.filesDir, "smartcard_list.txt")

    @After
    fun stop() {
        backend.close()
        served.deleteRecursively()
    }

    /** Runs the task and returns what the listener got on the main thread: a file or a failure message. */
    private fun download(url: String): Any? {
        // Stays null if neither the failure nor the completion callback runs.
        var outcome: Any? = null
        val task = FileDownloadTask(context, object : FileDownloadTask.DownloadListener {
            override fun onDownloadStarted() {}
            override fun onDownloadFailed(message: String) { outcome = message }
            override fun onDownloadComplete(file: File) { outcome = file }
        })
        task.execute(url)
        // Waits for the background download. The listener calls are posted to the main thread, so
        // idling the main looper is what lets them run before outcome is returned.
        task.future.get()
        shadowOf(Looper.getMainLooper()).idle()
        return outcome
    }

    @Test
    fun downloadsTheSmartCardListOnceAndThenServesTheCachedFile() {
        File(served, "smartcard_list.txt").writeText("3B 8F 80 01\n\tContactless card\n")
        val file = download(backend.baseUrl() + "/smartcard_list.txt") as File
        assertEquals(cached, file)
        assertEquals("3B 8F 80 01\n\tContactless card\n", file.readText())
        // Cached now: no request is made, even to a URL that would fail.
        assertEquals(cached, download(backend.baseUrl() + "/missing.txt"))
    }

    @Test
    fun failedDownloadsReportAFailureAndLeaveNoFile() {
        assertEquals("File download failed...", download(backend.baseUrl() + "/missing.txt"))
        // A malformed URL ends in the same failure message as a file the backend does not hold.
        assertEquals("File download failed...", download("not a url"))
        // Neither failed download may leave a cached file behind.
        assertFalse(cached.exists())
    }
}
