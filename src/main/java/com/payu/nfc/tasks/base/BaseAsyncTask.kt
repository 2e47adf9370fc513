/*
 * Runs one background job in the style of AsyncTask. execute stores the params in the worker and
 * submits a FutureTask to a single-thread executor, and the worker calls doInBackground there. The
 * result is posted through a Handler to notifyFinished on the given looper, or on the main looper
 * by default. The running flag makes sure the result is posted once: either from the worker's
 * finally block, or from done() when the worker never started. notifyFinished casts the task to
 * FileDownloadTask and the result to File, so result delivery assumes that subclass.
 */
package com.payu.nfc.tasks.base

import android.os.Binder
import android.os.Handler
import android.os.Looper
import com.payu.nfc.tasks.FileDownloadTask
import com.payu.nfc.utils.Logging
import java.io.File
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.FutureTask
import java.util.concurrent.atomic.AtomicBoolean
import org.slf4j.LoggerFactory

abstract class BaseAsyncTask<Params, Progress, Result>(looper: Looper? = null) {
    companion object {
        @JvmStatic
        internal fun <Result> notifyFinished(asyncTask: BaseAsyncTask<*, *, *>, result: Result) {
            val downloadTask = asyncTask as FileDownloadTask
            val downloadedFile = result as File?
            downloadTask.apply {
                status = Status.FINISHED
                if (downloadedFile != null && listener != null) {
                    log.debug("File successfully downloaded...")
                    listener.onDownloadComplete(downloadedFile)
                } else {
                    log.debug("File download failed...")
                    listener?.onDownloadFailed("File download failed...")
                }
            }
        }
    }

    /**
     * Sets running before any work, which is how done() tells whether this callable already posted
     * a result.
     */
    private val worker = object : WorkerCallable<Params, Result>() {
        override fun call(): Result? {
            running.set(true)
            var returnValue: Result? = null
            if (Thread.currentThread().isAlive) {
                try {
                    returnValue = doInBackground(*params)
                    // Flushes any Binder commands this worker thread has queued before the result
                    // is handed back.
                    Binder.flushPendingCommands()
                    return returnValue
                } catch (th: Throwable) {
                    // A throwing doInBackground marks the task cancelled and rethrows, so the
                    // future completes with an ExecutionException.
                    cancelled.set(true)
                    throw th
                } finally {
                    // Posts even after an exception, with null in that case, so the listener
                    // always hears back once the worker has started.
                    postResult(returnValue)
                }
            }
            return null
        }
    }

    val future = object : FutureTask<Result?>(worker) {
        override fun done() {
            try {
                val result = get()
                // Once the worker has run, its finally block has already posted, so returning here
                // avoids a second notification.
                if (running.get()) return
                postResult(result)
            } catch (e: InterruptedException) {
                logger.warn(e.message + "Exception caught : ")
            } catch (e: ExecutionException) {
                // Unwraps the failure from doInBackground and rethrows it, with its cause, on the
                // executor thread.
                throw RuntimeException("An error occurred while executing doInBackground()", e.cause)
            } catch (e: CancellationException) {
                // Cancelled before call() ever ran, so nothing has been posted yet, and a null
                // result reports the failure.
                if (!running.get()) {
                    postResult(null)
                }
            }
        }
    }

    //--- Protected Members ---

    protected val logger = LoggerFactory.getLogger(Logging::class.java.name)

    /**
     * Set when doInBackground throws, and read by subclasses such as FileDownloadTask to stop
     * their work.
     */
    protected val cancelled = AtomicBoolean()

    protected val running = AtomicBoolean()

    @Volatile
    protected var status = Status.PENDING

    /**
     * Each task instance creates its own single-thread executor.
     */
    protected var executor: Executor = Executors.newSingleThreadExecutor()

    /**
     * A supplied looper other than the main one gets its own Handler. A null looper and the main
     * looper both deliver on the main thread.
     */
    protected var handler: Handler = when {
        looper != null && looper != Looper.getMainLooper() -> Handler(looper)
        else -> Handler(Looper.getMainLooper())
    }

    /**
     * Starts the task: hands [params] to the worker and runs it on [executor].
     */
    fun execute(vararg params: Params): BaseAsyncTask<Params, Progress, Result> {
        status = Status.RUNNING
        // params must be stored before the future is submitted, because the lateinit field throws
        // if call() reads it while it is unset.
        worker.params = params
        executor.execute(future)
        return this
    }

    //--- Private Methods ---

    private fun postResult(result: Result?) {
        // Moves notifyFinished onto the handler's looper thread, so listener callbacks never run
        // on the executor thread.
        handler.post { notifyFinished(this, result) }
    }

    //--- Abstract Methods ---

    // Runs on the Worker thread.
    protected abstract fun doInBackground(vararg params: Params?): Result?

    //--- Inner Classes ---

    enum class Status {
        PENDING, RUNNING, FINISHED
    }

    protected abstract class WorkerCallable<Params, Result> : Callable<Result> {
        lateinit var params: Array<out Params>
    }
}
