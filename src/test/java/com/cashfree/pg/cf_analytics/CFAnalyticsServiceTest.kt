/*
 * Checks that tracking an event both stores it and hands it to subscribers at once, that
 * publishing by name delivers every stored event of that name, and that deleting finished events
 * removes only rows in the tracked state. A same-thread executor makes each database write and
 * callback finish before the call returns, so an assertion can follow each call directly.
 */
package com.cashfree.pg.cf_analytics

import com.cashfree.pg.cf_analytics.database.PaymentEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class CFAnalyticsServiceTest {
    private val direct = Executor { it.run() }
    private val db = CFAnalyticsDatabase(RuntimeEnvironment.getApplication(), direct)
    private val service = CFAnalyticsService(db, direct)

    /**
     * Reads the status column in insertion order; the cursor starts before the first row, so
     * moveToNext runs before each getInt, and use closes the cursor afterwards.
     */
    private fun statuses(): List<Int> = db.readableDatabase.rawQuery("SELECT status FROM events ORDER BY _id", null)
        .use { cursor -> List(cursor.count) { cursor.moveToNext(); cursor.getInt(0) } }

    @Test
    fun eventsAreStoredTrackedHandedToSubscribersAndCleared() {
        val received = mutableListOf<String>()
        service.subscribe { name, events -> received += "$name:" + events.joinToString { it.params["step"]!! } }

        service.track(PaymentEvent("pay", mapOf("step" to "first")))
        assertEquals(listOf("pay:first"), received)
        db.addEvent(PaymentEvent("pay", mapOf("step" to "second")))
        // A tracked event is stored with status 2, while one added straight to the database keeps
        // status 0.
        assertEquals(listOf(2, 0), statuses())

        service.publish("pay")
        service.publish("other")
        // Publishing pay delivers both stored events whatever their status, and a name with no
        // events still reaches the subscriber with an empty list, hence "other:".
        assertEquals(listOf("pay:first", "pay:first, second", "other:"), received)

        val deleted = mutableListOf<Boolean>()
        db.deleteFinishedEvents("pay") { deleted += it }
        db.deleteFinishedEvents("pay") { deleted += it }
        // Only the status-2 row is removed; the second call finds nothing and reports false,
        // leaving the directly added row.
        assertEquals(listOf(true, false), deleted)
        assertEquals(listOf(0), statuses())
    }
}
