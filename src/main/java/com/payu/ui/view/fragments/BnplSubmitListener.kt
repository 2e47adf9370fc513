package com.payu.ui.view.fragments

import android.view.View
import android.widget.EditText
import com.payu.base.models.BnplOption
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.listeners.BottomSheetVerificationListener
import com.payu.ui.model.listeners.VerificationResultListener
import com.payu.ui.model.utils.ViewUtils

/** The BNPL sheet's verify button: checks the entered phone number's eligibility for the pay-later option. */
class BnplSubmitListener(private val fragment: PaymentOptionsFragment, private val bnplOption: BnplOption) :
    BottomSheetVerificationListener {
    override fun onClick(view: View?, resultListener: VerificationResultListener) {
        ViewUtils.hideSoftKeyboardFromToken(fragment.requireActivity(), view)
        bnplOption.phoneNumber = view?.findViewById<EditText>(R.id.etPhoneAndUPI)?.text?.toString()
        SdkUiInitializer.apiLayer?.verifyEligibilityAPI(bnplOption, BnplEligibilityListener(fragment, resultListener))
    }
}
