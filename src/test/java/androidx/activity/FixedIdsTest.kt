/*
 * Checks, on SDK level 35 only, that two R.id values equal fixed numbers, that the g0 constants
 * match those R.id values, and that the report_drawn id resolves back to its entry name through
 * the application's resources.
 */
package androidx.activity

import android.os.Build
import org.robolectric.RobolectricTestRunner
import com.payu.ui.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FixedIdsTest {

    @Test
    fun obfuscatedIdsMatchTheLinkedResources() {
        // The pinned numbers below are asserted only at this SDK level, so a different Robolectric
        // configuration fails here first instead of on the id comparisons.
        assertEquals(35, Build.VERSION.SDK_INT)
        assertEquals(2131362668, R.id.report_drawn)
        assertEquals(2131363327, R.id.view_tree_on_back_pressed_dispatcher_owner)
        assertEquals(R.id.report_drawn, g0.report_drawn)
        assertEquals(R.id.view_tree_on_back_pressed_dispatcher_owner, g0.view_tree_on_back_pressed_dispatcher_owner)
        val resources = RuntimeEnvironment.getApplication().resources
        assertEquals("report_drawn", resources.getResourceEntryName(g0.report_drawn))
    }
}
