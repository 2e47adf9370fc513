package com.payu.otpassist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import com.payu.otpassist.listeners.PayUOtpAssistCallback
import com.payu.otpassist.utils.AssistUtils.hideKeyboard
import com.payu.otpassist.utils.AssistUtils.showLoader

/**
 * The OTP Assist page. It takes the payment post data from its arguments ("post_data") and shows
 * the loader while the payment is processed.
 */
class OtpAssistFragment(callback: PayUOtpAssistCallback? = null) : Fragment() {

    init {
        callback?.let { OtpAssistConfig.callback = it }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        AppCompatImageView(requireContext()).apply { showLoader(context) }

    companion object {
        /** Posted once the page is up: the keyboard goes away. */
        @JvmStatic
        fun a(fragment: OtpAssistFragment) {
            fragment.activity?.hideKeyboard()
        }
    }
}
