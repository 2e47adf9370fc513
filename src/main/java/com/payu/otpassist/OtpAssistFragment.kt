package com.payu.otpassist

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.activity.p
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.payu.otpassist.apis.OtpState
import com.payu.otpassist.apis.TxnStatusTask
import com.payu.otpassist.listeners.PayUOtpAssistCallback
import com.payu.otpassist.utils.AssistUtils.hideKeyboard
import com.payu.otpassist.utils.AssistUtils.showLoader
import com.payu.otpassist.utils.OtpResponseParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException

/**
 * The OTP Assist page. It posts the payment post data from its arguments ("post_data") to the config's
 * payment URL, takes the OTP where the reply gives an otpPostUrl, and has CheckTxnStatusForegroundService
 * poll the status until a final reply reaches the merchant's callback.
 */
class OtpAssistFragment(callback: PayUOtpAssistCallback? = null) : Fragment() {
    private val viewModel by lazy { ViewModelProvider(this)[OtpAssistViewModel::class.java] }
    private var otpPostUrl: String? = null

    init {
        callback?.let { OtpAssistConfig.callback = it }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.payu_otp_assist_fragment, container, false).apply {
            findViewById<AppCompatImageView>(R.id.payu_otp_loader).showLoader(context)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        OtpState.viewModel = viewModel
        viewModel.transactionResult.observe(viewLifecycleOwner) { onFinalReply(it) }
        view.findViewById<View>(R.id.payu_otp_submit).setOnClickListener { submitOtp() }
        view.post(p(this, 23))
        if (savedInstanceState == null) startPayment()
    }

    /**
     * Posts the payment as the flow's running job. A successful or failed transaction reply is final and reaches the
     * callback; any other starts the status poll, and one with an otpPostUrl shows the OTP field.
     */
    private fun startPayment() {
        val paymentUrl = OtpAssistConfig.config?.paymentUrl ?: return
        val postData = arguments?.getString("post_data") ?: return
        OtpState.launchOtp = viewLifecycleOwner.lifecycleScope.launch {
            val reply = post(TxnStatusTask.backendUrl(paymentUrl),
                postData.toRequestBody("application/x-www-form-urlencoded".toMediaType()))
            val parsed = try {
                OtpResponseParser.parseTransactionResponse(reply)
            } catch (e: JSONException) {
                null
            }
            val status = parsed?.metaData?.txnStatus
            if (status in setOf(null, "failure", "failed", "success")) {
                OtpState.launchOtp = null
                if (status == "success") OtpAssistConfig.callback?.onPaymentSuccess(reply, reply)
                else OtpAssistConfig.callback?.onPaymentFailure(reply, reply)
                viewModel.onTransactionResult(reply)
                return@launch
            }
            otpPostUrl = parsed?.resultData?.otpPostUrl?.takeIf { it.isNotEmpty() }
            if (otpPostUrl != null) {
                requireView().findViewById<View>(R.id.payu_otp_loader).visibility = View.GONE
                requireView().findViewById<View>(R.id.payu_otp_form).visibility = View.VISIBLE
            }
            statusService("com.payu.otpassist.START_API_CALL")
        }
    }

    /** Posts the OTP: a wrong one shows the attempts left, otherwise the status is checked at once. */
    private fun submitOtp() {
        val url = otpPostUrl ?: return
        val otp = requireView().findViewById<EditText>(R.id.payu_otp_field).text.toString()
        viewLifecycleOwner.lifecycleScope.launch {
            val reply = post(url, FormBody.Builder().add("otp", otp).build())
            val status = try {
                OtpResponseParser.parseOtpStatus(reply).metaData?.resendOtp
            } catch (e: JSONException) {
                null
            }
            if (status?.status == "failed" && status.attemptsLeft > 0) {
                requireView().findViewById<TextView>(R.id.payu_otp_message).text =
                    getString(R.string.payu_otp_attempts_left, status.attemptsLeft)
            } else {
                withContext(Dispatchers.IO) { TxnStatusTask().run() }
            }
        }
    }

    /** A final reply: polling stops, the result shows and the full-screen host closes. */
    private fun onFinalReply(result: String) {
        OtpState.timer?.cancel()
        statusService("com.payu.otpassist.STOP_SERVICE")
        requireView().findViewById<TextView>(R.id.payu_otp_message).text = result
        (activity as? PayUOtpAssistActivity)?.finish()
    }

    private fun statusService(action: String) {
        requireContext().startService(Intent(requireContext(), CheckTxnStatusForegroundService::class.java).setAction(action))
    }

    private suspend fun post(url: String, body: RequestBody) =
        withContext(Dispatchers.IO) { TxnStatusTask.post(url, body).first }

    companion object {
        /** Posted once the page is up: the keyboard goes away. */
        @JvmStatic
        fun a(fragment: OtpAssistFragment) {
            fragment.activity?.hideKeyboard()
        }
    }
}
