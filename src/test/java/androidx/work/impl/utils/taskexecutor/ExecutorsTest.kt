/*
 * Checks each b mode: mode 0 goes through v0's handler, mode 1 runs inline and logs a thrown
 * exception instead of rethrowing, mode 2 posts to a handler, and the no-argument form goes to the
 * main thread. Inline runs land before the looper is idled, and posted ones after it in posting
 * order: 1, 4, then 0, 2, 3.
 */
package androidx.work.impl.utils.taskexecutor

import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.n0
import androidx.appcompat.app.v0
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class ExecutorsTest {
    @Test
    fun eachModeRunsTheTaskThroughItsDelegate() {
        val ran = mutableListOf<Int>()
        val main = Handler(Looper.getMainLooper())
        b(v0(null, main), 0).execute { ran += 0 }
        // The exception must not escape execute, or the test would end here.
        b(Executor { it.run() }, 1).execute { ran += 1; throw IllegalStateException("logged, not thrown") }
        b(main, 2).execute { ran += 2 }
        b().execute { ran += 3 }
        // A v0 built with an inline n0 runs its task at once.
        v0(n0 { it.run() }, null).a { ran += 4 }
        assertEquals(listOf(1, 4), ran)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(1, 4, 0, 2, 3), ran)
    }
}
