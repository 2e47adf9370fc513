package com.payu.ui.view.activities

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.payu.checkoutpro.standin.PostServiceStandIn
import com.payu.checkoutpro.utils.PayuResponseHolder
import com.payu.ui.view.fragments.registerDetails
import com.payu.ui.model.utils.Utils
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/** Starts the checkout screen on sample params, its options from the backend stand-in's payment details, saves target/screens/checkout.png and prints its texts. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class CheckoutScreenshotTest {
    @Test
    fun rendersTheCheckoutScreen() {
        PostServiceStandIn().use { backend ->
            backend.registerDetails("sampleKey")
            backend.savedOptions["sampletoken"] = JSONArray(listOf(JSONObject().put("pgTitle", "HDFC-512345XXXXXX2346")
                .put("paymentType", "CC").put("ibiboCode", "MAST").put("pgDetails", "token1")))
            val app = RuntimeEnvironment.getApplication()
            Utils.storeGlobalVaultUserToken(app, "sampletoken", "9876543210")
            val intent = Intent(app, CheckoutActivity::class.java).putExtra("key", "sampleKey").putExtra("txnid", "txn1")
                .putExtra("amount", "499").putExtra("productInfo", "Sample").putExtra("phone", "9876543210")
                .putExtra("quickPayEnabled", true).putExtra("enableREOptions", true)
            val activity = Robolectric.buildActivity(CheckoutActivity::class.java, intent).setup().get()
            val end = System.currentTimeMillis() + 15000
            // Reaching the deadline does not fail the test: the picture is taken in whatever state
            // the screen has reached, and only the final assertion decides.
            while (activity.viewModel.savedOptions.value == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                // The short sleep gives work on other threads time to post results before the next
                // idle pass.
                Thread.sleep(20)
            }
            val root = activity.window.decorView
            // The decor view is measured and laid out again at the window's own size, so views
            // that arrived during the wait are sized before drawing.
            root.measure(View.MeasureSpec.makeMeasureSpec(root.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.height, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, root.width, root.height)
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File("target/screens").mkdirs()
            FileOutputStream("target/screens/checkout.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            val texts = texts(root)
            println("Checkout screen texts: $texts")
            // Pay ₹499.00 is the intent's amount 499 shown with two decimals.
            assertTrue(texts.contains("Pay ₹499.00") && texts.contains("Net Banking"))
        }
        // paymentModeList is static, so it is cleared to keep this run's list away from later
        // tests.
        PayuResponseHolder.paymentModeList = null
    }

    /**
     * Walks the tree depth first. Only shown TextViews with non-empty text count, and other leaf
     * views add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown && view.text.isNotEmpty()) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
