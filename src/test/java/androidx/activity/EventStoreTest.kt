/*
 * Tests the event store f over an in-memory SQLite database, using b0 role 11 and p role 10. The
 * first test checks that clearing dropped-event counts and stamping the upload time succeed or
 * fail together. It does this by breaking the second step and seeing the drop rows survive. The
 * second test seeds the events table directly and expects one schedule per distinct backend and
 * priority.
 */
package androidx.activity

import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import androidx.appcompat.app.v0
import com.google.android.datatransport.d
import com.google.android.datatransport.runtime.firebase.transport.c
import com.google.android.datatransport.runtime.scheduling.persistence.a
import com.google.android.datatransport.runtime.scheduling.persistence.f
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EventStoreTest {

    /**
     * create(null) gives an in-memory database that is new for each test instance and is closed in
     * close().
     */
    private val db = SQLiteDatabase.create(null)
    private val store = f(db, a(10))

    @After
    fun close() = db.close()

    private fun count(table: String) = DatabaseUtils.queryNumEntries(db, table)

    @Test
    fun metricsResetClearsDropsAndStampsUploadTimeInOneTransaction() {
        store.E(3, c.INVALID_PAYLOD, "source")
        val holder = androidx.work.impl.q().apply { i = store }
        val before = System.currentTimeMillis()
        assertNull(b0(holder, 11).c())
        assertEquals(0, count("log_event_dropped"))
        val stamped = DatabaseUtils.longForQuery(db, "SELECT last_metrics_upload_ms FROM global_log_event_state", null)
        // The stamp must fall between the times taken just before and just after the call.
        assertTrue(stamped in before..System.currentTimeMillis())

        store.E(2, c.INVALID_PAYLOD, "source")
        db.execSQL("DROP TABLE global_log_event_state")
        assertThrows(SQLiteException::class.java) { b0(holder, 11).c() }
        // Dropping the state table makes the stamp fail, and the dropped row still being present
        // shows the earlier delete was rolled back with it.
        assertEquals(1, count("log_event_dropped"))
    }

    @Test
    fun otherKindsScheduleEachTransportContextUnderTheGuard() {
        // The two cct rows at priority 2 must collapse into one schedule. The expected map shows
        // priority 0 as DEFAULT and 2 as HIGHEST.
        for ((backend, priority) in listOf("cct" to 0, "cct" to 2, "cct" to 2, "fll" to 0)) {
            db.execSQL("INSERT INTO events (backend_name, priority, payload) VALUES (?, ?, ?)", arrayOf<Any>(backend, priority, "e"))
        }
        val scheduler = v0()
        val initializer = com.google.firebase.messaging.r().apply { b = store; c = scheduler; d = store }
        p(initializer, 10).run()
        assertEquals(
            mapOf(("cct" to d.DEFAULT) to 1, ("cct" to d.HIGHEST) to 1, ("fll" to d.DEFAULT) to 1),
            scheduler.scheduled.mapKeys { (context, _) -> context.a to context.c },
        )
    }
}
