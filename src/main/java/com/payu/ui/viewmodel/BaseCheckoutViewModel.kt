package com.payu.ui.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.payu.base.models.PaymentOption
import com.payu.base.models.VasConvenienceFee
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.utils.Utils

/** State every option screen's view model shares: the selected option, the amount, loading and the fee request in flight. */
open class BaseCheckoutViewModel(application: Application) : ViewModel() {
    val isLoading = MutableLiveData<Boolean>()
    val convFeeEvent = MutableLiveData<Event<Boolean>>()
    var selectedOption: PaymentOption? = null
    val amount: Double? get() = SdkUiInitializer.apiLayer?.payUPaymentParams?.amount?.toDoubleOrNull()

    fun selectPaymentOption(option: PaymentOption?) {
        selectedOption = option
    }

    /** Payment types whose offer category takes a convenience fee. */
    fun isSupportedCategory(typeName: String?): Boolean = Utils.getCategoryForOffer(typeName) in FEE_CATEGORIES

    /** Fees are off when the merchant configured no additional charges. */
    fun isFeeDisabled(): Boolean = SdkUiInitializer.apiLayer?.payUPaymentParams?.additionalCharges.isNullOrEmpty()

    companion object {
        private val FEE_CATEGORIES = setOf("CARD", "NB", "UPI", "WALLET", "EMI", "BNPL")
    }
}

/** The answer of a convenience fee request. */
interface ConvenienceFeeCallback {
    fun onResponse(feeResponse: VasConvenienceFee?)
    fun onFailure()
}
