package com.payu.ui.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.payu.base.listeners.OnMPinResponseListener
import com.payu.base.models.ErrorResponse
import com.payu.base.models.OlwPaymentOption
import com.payu.ui.R
import com.payu.ui.model.models.SimpleStatusBottomSheetData
import com.payu.ui.model.utils.Utils.toStringFormatted
import com.payu.ui.view.fragments.wallet.StatusBottomSheetFragment

/** After the MPIN is set: the status sheet tells the user, with the wallet's balance; its action goes on to top-up or payment. */
class TopUpAmountCallback(
    private val balance: Double,
    private val viewModel: CheckoutViewModel,
    private val option: OlwPaymentOption,
) : () -> Unit {
    override fun invoke() {
        val app = viewModel.application
        viewModel.bottomSheetContent.value = StatusBottomSheetFragment().apply {
            data = SimpleStatusBottomSheetData(app.getString(R.string.payu_mpin_set),
                app.getString(R.string.payu_balance_text, balance.toStringFormatted()), option, isSetMPinSuccess = true)
        }
    }
}

/** The answer to an entered MPIN: a yes pays with the option (its MPIN and new token) and closes the sheet; a no shows the error. */
class VerifyMPinCallback(
    private val viewModel: CheckoutViewModel,
    private val mPin: String,
    private val activity: FragmentActivity,
    private val option: OlwPaymentOption,
) : OnMPinResponseListener {
    override fun onMPinSuccess(token: String?) = activity.runOnUiThread {
        viewModel.loadingState.value = false
        option.mPin = mPin
        if (token != null) option.token = token
        viewModel.proceedWithPaymentOption(option, false)
        viewModel.closeBottomSheet.value = true
    }

    override fun onError(errorResponse: ErrorResponse) = activity.runOnUiThread {
        viewModel.loadingState.value = false
        viewModel.errorState.value = errorResponse.errorMessage
    }
}

/**
 * The answer to a set/reset-MPIN request: a yes marks the MPIN set, keeps the token, closes the sheet
 * ([onSubmit]) and runs [postSuccessNavigation]; a no shows the error under the OTP and tells [onFailure].
 */
class SetMPinResponseListener(
    private val viewModel: CheckoutViewModel,
    private val onSubmit: () -> Unit,
    private val option: OlwPaymentOption,
    private val postSuccessNavigation: (() -> Unit)?,
    private val onFailure: (String?) -> Unit,
    private val action: String,
) : OnMPinResponseListener {
    private val main = Handler(Looper.getMainLooper())

    override fun onMPinSuccess(token: String?) {
        main.post {
            viewModel.isLoading.value = false
            option.setMPinSet(true)
            if (token != null) option.token = token
            onSubmit()
            postSuccessNavigation?.invoke()
        }
    }

    override fun onError(errorResponse: ErrorResponse) {
        main.post {
            viewModel.isLoading.value = false
            viewModel.otpError.value = errorResponse.errorMessage
            onFailure(errorResponse.errorMessage)
        }
    }
}
