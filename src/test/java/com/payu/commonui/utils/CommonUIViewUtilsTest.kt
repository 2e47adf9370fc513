/*
 * Checks CommonUIViewUtils on a live Robolectric activity. It covers toggling FLAG_SECURE on the
 * window, disabling and enabling views with a matching alpha, and setting text colour from a hex
 * string with a resource colour as fallback.
 */
package com.payu.commonui.utils

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommonUIViewUtilsTest {
    @Test
    fun secureFlagViewStateAndColours() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Reads only the FLAG_SECURE bit, so 0 means cleared and other window flags do not matter.
        val flags = { activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE }
        CommonUIViewUtils.updateLayoutSecurity(activity, true)
        assertEquals(WindowManager.LayoutParams.FLAG_SECURE, flags())
        CommonUIViewUtils.updateLayoutSecurity(activity, false)
        assertEquals(0, flags())

        val view = View(activity)
        CommonUIViewUtils.INSTANCE.disableView(view)
        assertEquals(0.5f to false, view.alpha to view.isEnabled)
        CommonUIViewUtils.INSTANCE.enableView(view)
        assertEquals(1f to true, view.alpha to view.isEnabled)
        // A null view is accepted without throwing.
        CommonUIViewUtils.INSTANCE.disableView(null)

        val text = TextView(activity)
        CommonUIViewUtils.INSTANCE.updateTextColor(activity, text, "#FF0000", android.R.color.black)
        assertEquals(Color.RED, text.currentTextColor)
        // red is not taken as a colour here, so the white resource colour is used.
        CommonUIViewUtils.INSTANCE.updateTextColor(activity, text, "red", android.R.color.white)
        assertEquals(Color.WHITE, text.currentTextColor)
    }
}
