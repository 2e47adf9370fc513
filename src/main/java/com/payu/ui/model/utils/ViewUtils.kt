package com.payu.ui.model.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.view.inputmethod.InputMethodManager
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
    private var snackbar: Snackbar? = null
    private var progressDialog: Dialog? = null

    /** Shows [message] at the bottom of [activity] with an optional start icon and background colour. */
    fun showSnackBar(message: String?, iconRes: Int?, activity: Activity?, backgroundColor: Int? = null) {
        val root = activity?.findViewById<View>(android.R.id.content) ?: return
        val bar = Snackbar.make(root, message ?: "", Snackbar.LENGTH_LONG)
        val text = bar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        if (backgroundColor != null) {
            bar.view.setBackgroundColor(ContextCompat.getColor(activity, backgroundColor))
            text?.setTextColor(ContextCompat.getColor(activity, R.color.payu_color_text))
        }
        if (iconRes != null) text?.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
        snackbar = bar
        bar.show()
    }

    fun dismissSnackBar() {
        snackbar?.dismiss()
        snackbar = null
    }

    @Suppress("DEPRECATION")
    fun isInternetAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return manager?.activeNetworkInfo?.isConnected == true
    }

    fun showNetworkError(activity: Activity) {
        showSnackBar(activity.getString(R.string.payu_no_internet_connection), R.drawable.payu_no_internet, activity)
    }

    fun hideSoftKeyboard(activity: Activity) {
        hideSoftKeyboardFromToken(activity, activity.currentFocus ?: activity.window?.decorView)
    }

    fun hideSoftKeyboard(view: View) {
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun hideSoftKeyboardFromToken(activity: Activity, view: View?) {
        val token = view?.windowToken ?: return
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(token, 0)
    }

    /** The amount header for a payment: the order amount and the option's extra charge. */
    fun getToolbar(context: Context, additionalCharge: Double?, paymentType: PaymentType? = null): PayUToolbar =
        PayUToolbar(SdkUiInitializer.apiLayer?.payUPaymentParams?.amount?.toDoubleOrNull(), additionalCharge)

    fun showProgressDialog(context: Context?) {
        context ?: return
        hideProgressDialog()
        progressDialog = Dialog(context).apply {
            setContentView(ProgressBar(context))
            setCancelable(false)
            show()
        }
    }

    fun hideProgressDialog() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    fun enableView(view: View?) {
        view?.isEnabled = true
        view?.alpha = 1f
    }

    fun disableView(view: View?) {
        view?.isEnabled = false
        view?.alpha = 0.5f
    }

    /** Opens PayU's privacy policy in the browser. */
    fun openPrivacyUrl(activity: Activity) {
        activity.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(PRIVACY_URL)))
    }

    private const val PRIVACY_URL = "https://payu.in/privacy-policy"

    fun updateBackgroundColor(context: Context, view: View?, color: String?, defaultColor: Int) {
        view ?: return
        com.payu.commonui.utils.CommonUIViewUtils.INSTANCE.updateBackgroundColor(context, view, color, defaultColor)
    }

    fun updateTextColor(context: Context, view: TextView?, color: String?, defaultColor: Int) {
        view ?: return
        com.payu.commonui.utils.CommonUIViewUtils.INSTANCE.updateTextColor(context, view, color, defaultColor)
    }

    fun updateButtonTextColor(button: android.widget.Button?, color: String?) {
        color?.let { runCatching { android.graphics.Color.parseColor(it) }.getOrNull() }?.let { button?.setTextColor(it) }
    }

    fun changeProgressBarColor(progressBar: ProgressBar?, color: String?) {
        val parsed = color?.let { runCatching { android.graphics.Color.parseColor(it) }.getOrNull() } ?: return
        progressBar?.indeterminateTintList = android.content.res.ColorStateList.valueOf(parsed)
    }

    fun showSoftKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: return
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.showSoftInput(view, 0)
    }

    /** Strokes the view's background with the configured colour, else the colour resource. */
    fun updateStrokeColor(context: Context, view: View?, color: String?, defaultColor: Int) {
        val parsed = color?.let { runCatching { android.graphics.Color.parseColor(it) }.getOrNull() }
        strokeView(view, parsed ?: ContextCompat.getColor(context, defaultColor))
    }

    fun updateStrokeColor(context: Context, view: View?, colorRes: Int = R.color.payu_color_338f9dbd) {
        strokeView(view, ContextCompat.getColor(context, colorRes))
    }

    private fun strokeView(view: View?, color: Int) {
        view ?: return
        val shape = view.background as? android.graphics.drawable.GradientDrawable ?: android.graphics.drawable.GradientDrawable()
        shape.setStroke(2, color)
        view.background = shape
    }
}
