package com.payu.ui.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.payu.base.models.PaymentModel
import com.payu.base.models.PaymentState
import com.payu.ui.R

/** The UPI collect screen: asks for what the payment's eligibility allows (UPI ID, phone number, or either). */
class WalletFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val model = arguments?.getParcelable<PaymentModel>("paymentModel")
        val view = inflater.inflate(R.layout.payu_wallet_fragment, container, false)
        view.findViewById<TextView>(R.id.tvWalletName).text = model?.paymentOption?.bankName
        view.findViewById<TextView>(R.id.tvWalletHint).setText(
            when (model?.paymentFlowState?.paymentState) {
                PaymentState.VpaAndMobileEligibility -> R.string.payu_pay_by_upi_id_or_phone_number
                PaymentState.VPAEligibility -> R.string.payu_pay_by_upi_id
                else -> R.string.payu_pay_by_phone_number
            }
        )
        return view
    }
}
