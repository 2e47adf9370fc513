/*
 * Runs c runnables made by b against a WorkManager p built over an in-memory WorkDatabase_Impl, a
 * processor g and one scheduler that records its calls. Each test then checks the stored states,
 * the stop and reschedule calls, and how the returned s ended. Kind 0 takes a UUID, and kinds 1
 * and 2 take a tag and a name. The scheduler's d receives every stopped id and its a receives the
 * ids rescheduled after a cancel.
 */
package androidx.work.impl.utils

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.work.impl.WorkDatabase_Impl
import androidx.work.impl.g
import androidx.work.impl.i
import androidx.work.impl.p
import androidx.work.impl.r
import androidx.work.impl.model.s
import androidx.work.t
import androidx.work.w
import androidx.work.z
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID
import java.util.concurrent.ExecutionException
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CancelWorkTest {
    private val db = WorkDatabase_Impl(RuntimeEnvironment.getApplication(), null)
    private val stopped = mutableListOf<String>()
    private val scheduled = mutableListOf<List<String>>()
    private val processor = g()
    private val workManager = p(null, db, listOf(object : i {
        override fun a(workSpecIds: List<String>) { scheduled += workSpecIds }
        override fun d(workSpecId: String) { stopped += workSpecId }
    }), processor)

    /**
     * Inserts a workspec row storing the state as its ordinal, plus optional tag and name rows
     * pointing at it.
     */
    private fun spec(id: String, state: z, tag: String? = null, name: String? = null) {
        db.database.execSQL("INSERT INTO workspec VALUES (?, ?)", arrayOf(id, state.ordinal))
        tag?.let { db.database.execSQL("INSERT INTO worktag VALUES (?, ?)", arrayOf(it, id)) }
        name?.let { db.database.execSQL("INSERT INTO workname VALUES (?, ?)", arrayOf(it, id)) }
    }

    @After
    fun close() = db.database.close()

    private fun state(id: String) = db.s().f(id)

    /**
     * Runs the cancel on the test thread, then idles the main looper so the posted LiveData value
     * is visible before the operation is returned.
     */
    private fun operation(runnable: c): s {
        runnable.run()
        shadowOf(Looper.getMainLooper()).idle()
        return runnable.b as s
    }

    @Test
    fun cancelByIdCancelsUnfinishedDependentsStopsRunningWorkAndReschedules() {
        val root = UUID.randomUUID()
        val id = root.toString()
        spec(id, z.RUNNING); spec("child", z.ENQUEUED); spec("done", z.SUCCEEDED)
        spec("grandchild", z.BLOCKED); spec("other", z.ENQUEUED)
        // child and done depend on the root, and grandchild depends on child, so the cancel must
        // follow dependents transitively while leaving the finished 'done' as it is.
        db.database.execSQL("INSERT INTO dependency VALUES ('child', ?), ('done', ?), ('grandchild', 'child')", arrayOf(id, id))
        val work = FutureTask { }
        // Placing the running work in processor.f lets the test check that the cancel interrupts
        // the FutureTask, stops foreground, marks the id in j and empties f.
        processor.f[id] = r(work)
        var foregroundStopped = false
        processor.stopForeground = Runnable { foregroundStopped = true }

        val op = operation(b(workManager, root, 0))

        assertEquals(listOf(z.CANCELLED, z.CANCELLED, z.SUCCEEDED, z.CANCELLED, z.ENQUEUED),
            listOf(id, "child", "done", "grandchild", "other").map(::state))
        assertTrue(work.isCancelled && foregroundStopped && id in processor.j && processor.f.isEmpty())
        assertEquals(listOf(id), stopped)
        // Only 'other' is still enqueued, so it is the single id passed to the reschedule call.
        assertEquals(listOf(listOf("other")), scheduled)
        assertSame(w.S3, (op.c as androidx.work.impl.utils.futures.j).get(1, TimeUnit.SECONDS))
        assertSame(w.S3, (op.b as MutableLiveData<*>).value)
    }

    @Test
    fun cancelByTagOrNameCancelsOnlyUnfinishedMatchesAndReschedules() {
        spec("a", z.ENQUEUED, tag = "sync"); spec("b", z.SUCCEEDED, tag = "sync")
        spec("c", z.RUNNING, name = "upload"); spec("d", z.ENQUEUED, tag = "other")
        // a's entry in processor.g is expected to be removed by the tag cancel.
        processor.g["a"] = r(FutureTask { })

        operation(b(workManager, "sync", 1))
        operation(b(workManager, "upload", 2))

        assertEquals(listOf(z.CANCELLED, z.SUCCEEDED, z.CANCELLED, z.ENQUEUED), listOf("a", "b", "c", "d").map(::state))
        assertEquals(listOf("a", "c"), stopped)
        // Each of the two cancels reschedules the remaining enqueued work 'd' once.
        assertEquals(listOf(listOf("d"), listOf("d")), scheduled)
        assertTrue(processor.g.isEmpty())
    }

    @Test
    fun aFailingCancelFailsTheOperationWithItsCause() {
        // With the database closed, the cancel throws, and the operation must carry that same
        // IllegalStateException in both its failure state and its future.
        db.database.close()
        val op = operation(b(workManager, UUID.randomUUID(), 0))
        val failure = (op.b as MutableLiveData<*>).value as t
        val thrown = runCatching { (op.c as androidx.work.impl.utils.futures.j).get() }.exceptionOrNull()
        assertTrue(thrown is ExecutionException && thrown.cause === failure.k && failure.k is IllegalStateException)
    }
}
