/*
 * Checks that NotificationOpenedActivityHMS passes the custom extra of its intent to the HMS open
 * processor and finishes, both on create and on a later new intent. It also checks that the
 * activity finishes without reaching the processor when OneSignal is not initialised or the
 * payload is not JSON. The processor is taken from OneSignal's service registry and given one
 * recording listener before each test. Because the handling completes asynchronously, the tests
 * poll with waitFor instead of asserting right after create.
 */
package com.onesignal

import android.content.Context
import android.content.Intent
import android.os.Looper
import com.onesignal.notifications.internal.open.INotificationOpenedProcessorHMS
import com.onesignal.notifications.internal.open.NotificationOpenedProcessorHMS
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class NotificationOpenedActivityHMSTest {
    private val app = RuntimeEnvironment.getApplication()
    private val opened = mutableListOf<String>()
    private val processor = OneSignal.services.getService(INotificationOpenedProcessorHMS::class.java) as NotificationOpenedProcessorHMS

    @Before
    fun setUp() {
        // Clears the OneSignal preferences and the listener list so that records from an earlier
        // test do not carry over.
        app.getSharedPreferences("OneSignal", Context.MODE_PRIVATE).edit().clear().commit()
        processor.listeners.clear()
        // Records the custom value of the first element of the JSON array handed to the processor.
        processor.listeners += { _: android.app.Activity, json: JSONArray -> opened += json.getJSONObject(0).getString("custom") }
    }

    private fun intent(custom: String) =
        Intent(app, NotificationOpenedActivityHMS::class.java).putExtra("custom", custom)

    /**
     * Polls up to 200 times, idling the main looper and then sleeping 10 ms each time, so a
     * condition gets about two seconds before the test fails.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private fun open(intent: Intent): ActivityController<NotificationOpenedActivityHMS> =
        Robolectric.buildActivity(NotificationOpenedActivityHMS::class.java, intent).create()

    @Test
    fun hmsOpenIsHandedToTheProcessorAndTheActivityFinishes() {
        runBlocking { OneSignal.initWithContext(app, "app-id") }
        val controller = open(intent("{\"i\":\"n1\"}"))
        waitFor { controller.get().isFinishing && opened.size == 1 }
        // A second intent delivered to the same activity is handled too, giving the second record.
        controller.newIntent(intent("{\"i\":\"n2\"}"))
        waitFor { opened.size == 2 }
        assertEquals(listOf("{\"i\":\"n1\"}", "{\"i\":\"n2\"}"), opened)
    }

    @Test
    fun activityFinishesWhenInitFailsOrTheProcessorThrows() {
        // Opened before initWithContext is called in this test, so the activity must finish
        // without handing anything on.
        val uninitialised = open(intent("{\"i\":\"n1\"}")).get()
        waitFor { uninitialised.isFinishing }
        runBlocking { OneSignal.initWithContext(app, "app-id") }
        val failing = open(intent("not json")).get()
        waitFor { failing.isFinishing }
        assertTrue(opened.isEmpty())
    }
}
