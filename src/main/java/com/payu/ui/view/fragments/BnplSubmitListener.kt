/*
 * Handles the verify tap of the pay-later sheet: it hides the keyboard, stores the typed phone
 * number on the BNPL option and asks the API layer to check eligibility, with
 * BnplEligibilityListener carrying the reply toward the sheet's result listener.
 */
package com.payu.ui.view.fragments

import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.payu.base.models.BnplOption
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.listeners.BottomSheetVerificationListener
import com.payu.ui.model.listeners.VerificationResultListener
import com.payu.ui.model.utils.ViewUtils

/** Submit of the pay-later sheet: checks the typed phone number's eligibility for the BNPL option. */
class BnplSubmitListener(private val fragment: Fragment, private val bnplOption: BnplOption) : BottomSheetVerificationListener {
    override fun onClick(view: View?, resultListener: VerificationResultListener) {
        ViewUtils.hideSoftKeyboardFromToken(fragment.requireActivity(), view)
        // The number is trimmed; a null view or a missing input stores an empty string.
        bnplOption.phoneNumber = view?.findViewById<EditText>(R.id.etPhoneAndUPI)?.text?.toString()?.trim() ?: ""
        // While the API layer is null no request is made and the result listener is never called.
        SdkUiInitializer.apiLayer?.verifyEligibilityAPI(bnplOption, BnplEligibilityListener(fragment, resultListener))
    }
}
