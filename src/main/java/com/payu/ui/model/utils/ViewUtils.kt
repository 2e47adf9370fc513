/*
 * Holds two pieces of shared state, the last snackbar and the progress dialog, and replaces or
 * clears each reference so that only one of each is tracked. The colour helpers share parseColor
 * overloads: the one-argument form yields null for a null or unparsable string, and the
 * three-argument form falls back to a colour resource. savedCardHeight and
 * savedCardHeightWithAddCard are plain mutable fields that any caller can read or overwrite.
 */
package com.payu.ui.model.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.payu.base.models.PayUToolbar
import com.payu.base.models.PaymentType
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer

/** View helpers of the checkout screens: snackbars, connectivity, keyboard, progress, the amount header. */
object ViewUtils {
    /**
     * This keeps the last shown bar so that dismissSnackBar can close it. Each showSnackBar
     * overwrites the reference.
     */
    private var snackbar: Snackbar? = null
    /**
     * Only one dialog is tracked: showProgressDialog hides the previous one before it creates
     * another.
     */
    private var progressDialog: Dialog? = null

    /** Shows [message] at the bottom of [activity] with an optional start icon and background colour. */
    fun showSnackBar(message: String?, iconRes: Int?, activity: Activity?, backgroundColor: Int? = null) {
        // With a null activity, or no content view, nothing is shown.
        val root = activity?.findViewById<View>(android.R.id.content) ?: return
        // A null message shows an empty bar rather than failing.
        val bar = Snackbar.make(root, message ?: "", Snackbar.LENGTH_LONG)
        val text = bar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        // Only a custom background also recolours the text to payu_color_text. Without one, the
        // bar keeps Material's default colours.
        if (backgroundColor != null) {
            bar.view.setBackgroundColor(ContextCompat.getColor(activity, backgroundColor))
            text?.setTextColor(ContextCompat.getColor(activity, R.color.payu_color_text))
        }
        // The icon is drawn at the start of the text at its intrinsic size, and the zeros leave
        // the other sides empty.
        if (iconRes != null) text?.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
        snackbar = bar
        bar.show()
    }

    fun dismissSnackBar() {
        snackbar?.dismiss()
        // Clearing the reference makes a second dismiss a no-op, and the object no longer holds
        // the view.
        snackbar = null
    }

    @Suppress("DEPRECATION")
    fun isInternetAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // A missing service or no active network gives false. The deprecated NetworkInfo API is
        // used, which the annotation above suppresses.
        return manager?.activeNetworkInfo?.isConnected == true
    }

    fun showNetworkError(activity: Activity) {
        showSnackBar(activity.getString(R.string.payu_no_internet_connection), R.drawable.payu_no_internet, activity)
    }

    fun hideSoftKeyboard(activity: Activity) {
        // With no focused view, the decor view's window token is used so that the keyboard can
        // still be hidden.
        hideSoftKeyboardFromToken(activity, activity.currentFocus ?: activity.window?.decorView)
    }

    fun hideSoftKeyboard(view: View) {
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun hideSoftKeyboardFromToken(activity: Activity, view: View?) {
        // A null view, or one not attached to a window (null token), returns without doing
        // anything.
        val token = view?.windowToken ?: return
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(token, 0)
    }

    /** The amount header for a payment: the order amount and the option's extra charge. */
    fun getToolbar(context: Context, additionalCharge: Double?, paymentType: PaymentType? = null): PayUToolbar =
        PayUToolbar(SdkUiInitializer.apiLayer?.payUPaymentParams?.amount?.toDoubleOrNull(), additionalCharge)

    fun showProgressDialog(context: Context?) {
        // A null context shows no dialog. The previous dialog is dismissed first, so dialogs never
        // stack.
        context ?: return
        hideProgressDialog()
        progressDialog = Dialog(context).apply {
            setContentView(ProgressBar(context))
            // The dialog is not cancelable, so back press cannot close it. Only hideProgressDialog
            // removes it.
            setCancelable(false)
            show()
        }
    }

    fun hideProgressDialog() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    /** Tints [view] with the merchant's colour ("#RRGGBB"), or [defaultColor] when none or invalid. */
    fun updateBackgroundColor(context: Context, view: View?, color: String?, defaultColor: Int) {
        view?.setBackgroundColor(parseColor(context, color, defaultColor))
    }

    fun updateButtonTextColor(button: Button?, color: String?) {
        // A null or invalid colour leaves the button's text colour unchanged. There is no default
        // here.
        parseColor(color)?.let { button?.setTextColor(it) }
    }

    /**
     * Color.parseColor throws IllegalArgumentException for strings it cannot read, for example
     * "#12" or "blue-ish". These map to null, while "#1A73E8" gives an opaque colour int.
     */
    private fun parseColor(color: String?): Int? = try {
        color?.let { android.graphics.Color.parseColor(it) }
    } catch (e: IllegalArgumentException) {
        null
    }

    fun enableView(view: View?) {
        view?.isEnabled = true
        view?.alpha = 1f
    }

    fun disableView(view: View?) {
        view?.isEnabled = false
        // A disabled view is drawn at half opacity. enableView restores full opacity.
        view?.alpha = 0.5f
    }

    /** Shows the PayU loader in [view] and spins it. */
    fun setPayUDialogSettings(view: androidx.appcompat.widget.AppCompatImageView?, activity: androidx.fragment.app.FragmentActivity) {
        view ?: return
        // The loader only spins if the drawable is Animatable. Otherwise it stays a static image.
        view.setImageResource(R.drawable.payu_loader)
        (view.drawable as? android.graphics.drawable.Animatable)?.start()
    }

    /** The saved cards list height last published, without and with the add-card row. */
    var savedCardHeight = 0
    /**
     * Nothing here derives these values: callers write them and other callers read them.
     */
    var savedCardHeightWithAddCard = 0

    /**
     * This is true only when the SIM state is READY. An absent or locked SIM, or no telephony
     * service, gives false.
     */
    fun isSimSupport(context: Context): Boolean =
        (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.simState == TelephonyManager.SIM_STATE_READY

    /** Outlines the view's background in the merchant colour (default: the neutral grey). */
    fun updateStrokeColor(context: Context, view: View?, color: String? = null, defaultColor: Int = R.color.payu_color_8f9dbd) {
        view ?: return
        // A GradientDrawable background is reused. Any other background, such as a plain colour,
        // is replaced by a new empty shape.
        val shape = view.background as? GradientDrawable ?: GradientDrawable().also { view.background = it }
        // mutate keeps the stroke change from spreading to other views that share the same
        // drawable state.
        shape.mutate()
        // The stroke width is 2 pixels, not dp, so it looks thinner on denser screens.
        shape.setStroke(2, parseColor(context, color, defaultColor))
    }

    private fun parseColor(context: Context, color: String?, defaultColor: Int): Int =
        parseColor(color) ?: ContextCompat.getColor(context, defaultColor)

    /** Opens PayU's privacy policy in the browser. */
    fun openPrivacyUrl(activity: Activity) {
        // The system picks the app that handles ACTION_VIEW for this https URI.
        activity.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(PRIVACY_URL)))
    }

    private const val PRIVACY_URL = "https://payu.in/privacy-policy"

    fun updateTextColor(context: Context, view: TextView?, color: String?, defaultColor: Int) {
        view ?: return
        // A null view returns before delegating, so the shared helper never receives null.
        com.payu.commonui.utils.CommonUIViewUtils.INSTANCE.updateTextColor(context, view, color, defaultColor)
    }

    fun changeProgressBarColor(progressBar: ProgressBar?, color: String?) {
        // runCatching absorbs any parse failure. A null or invalid colour leaves the tint as it
        // was.
        val parsed = color?.let { runCatching { android.graphics.Color.parseColor(it) }.getOrNull() } ?: return
        progressBar?.indeterminateTintList = android.content.res.ColorStateList.valueOf(parsed)
    }

    fun showSoftKeyboard(activity: Activity) {
        // With no focused view, the keyboard is not requested at all.
        val view = activity.currentFocus ?: return
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.showSoftInput(view, 0)
    }

    /** Outlines the view's background in a colour resource. */
    fun updateStrokeColor(context: Context, view: View?, colorRes: Int) = updateStrokeColor(context, view, null, colorRes)
}
