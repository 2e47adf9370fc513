package com.payu.ui.view.fragments

import androidx.fragment.app.Fragment
import com.payu.base.listeners.VerifyServiceListener
import com.payu.base.models.ApiResponse
import com.payu.base.models.BnplOption
import com.payu.ui.R
import com.payu.ui.model.listeners.VerificationResultListener
import com.payu.ui.model.models.VerificationResult

/** Maps the BNPL eligibility API response to a [VerificationResult] for the given listener. */
class BnplEligibilityListener(
    private val fragment: Fragment,
    private val listener: VerificationResultListener
) : VerifyServiceListener {
    /**
     * Callback method for getting the eligibility details of a payment option.
     *
     * @param response The API response containing payment option details.
     */
    override fun eligibilityDetails(response: ApiResponse) {
        // Only the first option in the response is checked; a response without one is not eligible.
        val paymentOption = response.paymentOptionList?.firstOrNull()?.apply {
            // An ineligible option, false or null, gets a localized error message in place of the
            // response's own message.
            if ((this as? BnplOption)?.isEligible != true) {
                response.errorMessage = fragment.requireContext().getString(R.string.payu_mobile_not_eligible_error)
            }
        }

        // A null eligibility is reported as not eligible.
        val verificationResult = VerificationResult(
            isEligible = (paymentOption as? BnplOption)?.isEligible?:false,
            errorMessage = response.errorMessage,
            successMessage = response.successMessage
        )
        listener.onResult(verificationResult)
    }
}
