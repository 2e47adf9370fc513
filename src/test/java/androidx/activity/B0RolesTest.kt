/*
 * Drives b0 through many numbered roles and checks that each call reaches the object it wraps. The
 * second constructor argument picks the role, and the same number is reused with unrelated
 * targets, so each check is tied to the target's type as well as the number. Results are read
 * either from the target's own state or from got. Listeners that report back append to got, and
 * the final assertion fixes both which of them fired and in what order.
 */
package androidx.activity

import android.content.ClipDescription
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.RemoteViews
import android.widget.TextView
import androidx.core.app.NotificationCompat
import androidx.core.view.ContentInfoCompat
import androidx.core.view.OnReceiveContentListener
import androidx.core.view.ViewCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import com.cashfree.pg.core.api.network.request.INetworkDetails
import com.cashfree.pg.core.api.ui.PaymentInitiationData
import com.cashfree.pg.core.hidden.payment.handler.GooglePlayIntegrityHandler
import com.cashfree.pg.ui.hidden.checkout.dialog.NBAppsBottomSheetDialog
import com.cashfree.pg.ui.hidden.checkout.dialog.QuickCheckoutBottomSheetDialog
import com.cashfree.pg.ui.hidden.checkout.dialog.UPIAppsBottomSheetDialog
import com.cashfree.pg.ui.hidden.seamless.adapter.UPISeamlessAdapter
import com.google.firebase.messaging.a0
import com.google.firebase.messaging.c0
import com.payu.checkoutpro.models.o0
import com.payu.india.Model.PayuResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class B0RolesTest {

    @Test
    fun eachListenerRoleForwardsToItsTarget() {
        // setup() takes the activity through create, start and resume, so the views and dialogs
        // built later get a live Context.
        val activity = Robolectric.buildActivity(t::class.java).setup().get()
        // Every callback appends here, and the final assertEquals compares the whole list, so an
        // extra, missing or reordered callback fails the test.
        val got = mutableListOf<Any?>()

        val container = com.google.android.datatransport.runtime.scheduling.b(emptyMap())
        // Built from a string, role 1 must hand back that same instance (checked by identity, not
        // equality) when given a container.
        assertSame("factory", b0("factory", 1).a(container))

        val views = RemoteViews(activity.packageName, android.R.layout.simple_list_item_1)
        val builder = NotificationCompat.Builder(activity, "c")
        assertSame(builder, b0(views, 1).extend(builder))
        // extend is expected to return the builder it was given and to leave the RemoteViews
        // installed as its content view.
        assertSame(views, builder.contentView)

        // Both connection states are tried, so a role that returned a fixed value would fail one
        // pass.
        for (connected in listOf(true, false)) {
            val details = object : INetworkDetails {
                override fun getDefaultHeaders() = mutableMapOf<String, String>()
                override fun isNetworkConnected() = connected
            }
            assertEquals(connected, b0(details, 3).isNetworkConnected)
        }

        val adapter = UPISeamlessAdapter((1..6).map { "app$it" })
        b0(adapter, 1).onAction(true)
        // With six apps, onAction(true) must leave all six shown and onAction(false) must cut the
        // list to four.
        assertEquals(6, adapter.shown().size)
        b0(adapter, 1).onAction(false)
        assertEquals(4, adapter.shown().size)

        val response = PayuResponse()
        // This lambda puts the response first in got, and request.a must also hold that same
        // response.
        val request = o0 { got += it }
        b0(request, 1).onCheckoutDetailsResponse(response)
        assertSame(response, request.a)

        val target = View(activity)
        ViewCompat.setOnReceiveContentListener(target, arrayOf("image/*"), OnReceiveContentListener { _, payload ->
            got += payload.clip.getItemAt(0).uri
            null
        })
        val content = Uri.parse("content://images/1")
        val info = InputContentInfoCompat(content, ClipDescription("image", arrayOf("image/png")), null)
        // The commit must succeed and be routed into the view's receive-content listener; flags 0
        // and null extras are passed.
        assertTrue(b0(target, 1).onCommitContent(info, 0, null))

        val wakeful = Intent().putExtra(a0.EXTRA_WAKEFUL_INTENT, true)
        b0(wakeful, 14).onComplete(null)
        // Role 14 on a wakeful intent is expected to strip the wakeful extra once it completes.
        assertFalse(wakeful.hasExtra(a0.EXTRA_WAKEFUL_INTENT))
        val bind = c0(Intent("bind"))
        b0(bind, 15).onComplete(null)
        assertTrue(bind.b.a.g())
        // The one-hour delay keeps the future pending, so isCancelled can only turn true because
        // role 1 cancelled it.
        val timeout = Executors.newSingleThreadScheduledExecutor().schedule({}, 1, TimeUnit.HOURS)
        b0(timeout, 1).onComplete(null)
        assertTrue(timeout.isCancelled)

        val integrityCallback = object : GooglePlayIntegrityHandler.IntegrityCallback {
            override fun onToken(token: String) { got += "token $token" }
            override fun onFailure(exception: Exception) { got += exception.message }
        }
        val integrity = GooglePlayIntegrityHandler(integrityCallback)
        b0(integrity, 1).onFailure(IllegalStateException("no play"))
        // Two failures are sent, but got expects only "no play", so the second failure must not
        // reach the callback.
        b0(integrity, 1).onFailure(IllegalStateException("twice"))
        b0(integrityCallback, 4).onSuccess(com.google.android.play.core.integrity.b("t1"))
        val otp = com.payu.otpparser.OtpHandler()
        b0(otp, 5).onSuccess(null)
        assertTrue(otp.listening)

        val fragment = com.payu.custombrowser.d()
        b0(fragment, 1).onFragCallback(Intent("sms"), 7)
        assertEquals(7, fragment.requestCode)
        val bank = com.payu.custombrowser.Bank()
        b0(bank, 1).onUserCancellationFeedbackReceived("too slow")
        assertEquals("too slow", bank.cancellationFeedback)

        // Each dialog is shown first, so isShowing being false afterwards shows that a selection
        // dismissed it. The select arguments are also expected in got.
        val nb = NBAppsBottomSheetDialog(activity) { pos, code, name -> got += "$pos $code $name" }.apply { show() }
        b0(nb, 1).onSelect(2, "HDFC", "HDFC Bank")
        assertFalse(nb.isShowing)
        val upi = UPIAppsBottomSheetDialog(activity) { pkg, name, id -> got += "$pkg $name $id" }.apply { show() }
        b0(upi, 1).onSelect("com.upi", "UPI", "u1")
        assertFalse(upi.isShowing)
        val data = PaymentInitiationData("upi", "gpay")
        val quick = QuickCheckoutBottomSheetDialog(activity) { got += it }.apply { show() }
        b0(quick, 1).onSelect(data)
        assertFalse(quick.isShowing)

        val e = com.payu.upisdk.upi.e()
        val g = com.payu.upisdk.upi.g()
        b0(e, 22).run()
        b0(g, 23).run()
        // Each runnable must have run exactly once.
        assertEquals(listOf(1, 1), listOf(e.runs, g.runs))

        val types = arrayOf<Class<*>>(TextView::class.java)
        // With a TextView class in the array, a TextView must match and a plain View must not.
        assertTrue(b0(types, 1).run(TextView(activity)))
        assertFalse(b0(types, 1).run(View(activity)))

        // Expected order: the checkout response, the committed URI, the first integrity failure,
        // the token, then the three dialog selections.
        assertEquals(
            listOf<Any?>(response, content, "no play", "token t1", "2 HDFC HDFC Bank", "com.upi UPI u1", data),
            got,
        )
    }
}
