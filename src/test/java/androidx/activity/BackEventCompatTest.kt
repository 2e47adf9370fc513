/*
 * Checks that BackEventCompat built from androidx.navigationevent.b keeps all five values. It also
 * checks that a() turns it into a platform BackEvent with the same touch point, progress and edge.
 */
package androidx.activity

import android.window.BackEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BackEventCompatTest {

    @Test
    fun copiesNavigationEventAndConvertsToPlatformEvent() {
        val compat = BackEventCompat(androidx.navigationevent.b(3f, 4f, 0.25f, BackEvent.EDGE_RIGHT, 77L))
        assertEquals(3f, compat.touchX)
        assertEquals(4f, compat.touchY)
        assertEquals(0.25f, compat.progress)
        assertEquals(BackEvent.EDGE_RIGHT, compat.swipeEdge)
        assertEquals(77L, compat.frameTimeMillis)
        // Floats print with a decimal point, and the edge prints as its int, which is 1 for
        // EDGE_RIGHT.
        assertEquals(
            "BackEventCompat(touchX=3.0, touchY=4.0, progress=0.25, swipeEdge=1, frameTimeMillis=77)",
            compat.toString(),
        )

        val platform = compat.a()
        assertEquals(3f, platform.touchX)
        assertEquals(4f, platform.touchY)
        assertEquals(0.25f, platform.progress)
        assertEquals(BackEvent.EDGE_RIGHT, platform.swipeEdge)
    }
}
