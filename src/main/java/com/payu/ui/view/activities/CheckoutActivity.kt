package com.payu.ui.view.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import com.payu.base.listeners.BaseTransactionListener
import com.payu.base.models.InternalConfig
import com.payu.base.models.MPinAction
import com.payu.base.models.OlwPaymentOption
import com.payu.base.models.PayUCheckoutProConfig
import com.payu.base.models.PayUPaymentParams
import com.payu.checkoutpro.layers.PayUbizApiLayer
import com.payu.checkoutpro.parser.utils.PayUSiParamsMapper
import com.payu.checkoutpro.utils.PayuResponseHolder
import com.payu.otpassist.listeners.PayUOtpAssistCallback
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.managers.OfferFilterManager
import com.payu.ui.model.models.SetMPinData
import com.payu.ui.model.widgets.RoundedCornerBottomSheet
import com.payu.ui.view.fragments.NetBankingFragment
import com.payu.ui.view.fragments.PaymentOptionsFragment
import com.payu.ui.view.fragments.wallet.MPinSetupBottomSheetFragment
import com.payu.ui.viewmodel.CheckoutViewModel
import com.payu.ui.viewmodel.Event
import com.payu.ui.viewmodel.TopUpAmountCallback
import java.security.MessageDigest

/**
 * Hosts the PayU checkout screens: takes the payment from its intent extras, sets the checkout layer as the
 * screens' api layer, shows the payment options and then whatever fragment or sheet the view model asks for.
 */
class CheckoutActivity : AppCompatActivity(), BaseTransactionListener, PayUOtpAssistCallback {
    lateinit var viewModel: CheckoutViewModel

    /**
     * The screens' view models get this activity's application: the default factory goes through androidx's
     * process-wide AndroidViewModelFactory, which keeps the first Application it was given.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelProvider.AndroidViewModelFactory(application)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.payu_checkout_activity)
        val params = PayUPaymentParams().apply {
            key = intent.getStringExtra("key")
            transactionId = intent.getStringExtra("txnid")
            amount = intent.getStringExtra("amount")
            productInfo = intent.getStringExtra("productInfo")
            firstName = intent.getStringExtra("firstName")
            email = intent.getStringExtra("email")
            phone = intent.getStringExtra("phone")
            userCredential = intent.getStringExtra("userCredential")
            additionalCharges = intent.getStringExtra("additionalCharges")
            additionalParams = hashMapOf("tpvAccountNumbers" to intent.getStringExtra("tpvAccountNumbers"), "walletUrn" to intent.getStringExtra("walletUrn"))
            @Suppress("UNCHECKED_CAST", "DEPRECATION")
            payUSIParams = (intent.getSerializableExtra("siParams") as? HashMap<String, Any?>)?.let { PayUSiParamsMapper.buildSiParams(it) }
        }
        val salt = intent.getStringExtra("salt") ?: ""
        val layer = PayUbizApiLayer(this, params) { hashData, callback ->
            callback(sha512(hashData["hashString"].orEmpty() + salt + hashData["postSalt"].orEmpty()))
        }.apply {
            config = PayUCheckoutProConfig().apply { enableREOptions = intent.getBooleanExtra("enableREOptions", false) }
        }
        SdkUiInitializer.apiLayer = layer
        InternalConfig.isOfferEnabled = intent.getBooleanExtra("offerEnabled", false)
        InternalConfig.isQuickPayEnabled = intent.getBooleanExtra("quickPayEnabled", false)
        InternalConfig.isUserPersonalizedOffersAvailable = intent.getBooleanExtra("personalisedOffers", false)

        viewModel = ViewModelProvider(this)[CheckoutViewModel::class.java]
        observeViewModel()
        if (savedInstanceState == null) {
            a(this)
            layer.sendDeviceDetails()
            // the modes held already, else those of the merchant's payment details; a failed fetch shows the error and no options
            PayuResponseHolder.paymentModeList?.let { viewModel.start(it) } ?: layer.fetchPaymentDetails({ modes ->
                if (modes == null) viewModel.errorSnackBar.value = Pair(Event(true), null) else viewModel.start(modes)
            }, viewModel::onBalanceFetched)
        }
    }

    /** A finished checkout leaves no modes behind: the next one starts from its own payment details. */
    override fun onDestroy() {
        super.onDestroy()
        if (isFinishing) PayuResponseHolder.paymentModeList = null
    }

    /** A payment's next screen (its payment page, or an EMI bank's tenures) shows in the container; an option without its bank code has none. */
    override fun loadNextState(fragment: Fragment?) {
        fragment?.let { viewModel.loadFragment(it, null, null) }
    }

    /** The payment's result goes back to the merchant: the PayU response, or the error's message. */
    override fun onPaymentSuccess(merchantResponse: String?, payUResponse: String?) = finishWith(RESULT_OK, EXTRA_RESPONSE, payUResponse)

    override fun onPaymentFailure(merchantResponse: String?, payUResponse: String?) = finishWith(RESULT_CANCELED, EXTRA_RESPONSE, payUResponse)

    override fun onError(errorCode: String, errorMessage: String?) = finishWith(RESULT_CANCELED, EXTRA_ERROR, errorMessage)

    private fun finishWith(resultCode: Int, extra: String, value: String?) {
        setResult(resultCode, Intent().putExtra(extra, value))
        finish()
    }

    private fun observeViewModel() {
        val amountText = findViewById<TextView>(R.id.tvHeaderAmount)
        // Pay shows while an option to pay with is selected (a bank of the list, a loaded meal card)
        val pay = findViewById<View>(R.id.btnCheckoutPay)
        pay.setOnClickListener { viewModel.selectedPaymentOption?.let { viewModel.makePayment(it) } }
        viewModel.totalAmount.observe(this) {
            amountText.text = getString(R.string.payu_amount_text, it ?: 0.0)
            pay.isVisible = InternalConfig.isPaymentOptionSelected && viewModel.selectedPaymentOption != null
        }
        viewModel.fragmentToLoad.observe(this) { event ->
            event.getContentIfNotHandled()?.let { fragment ->
                val name = fragment.javaClass.simpleName
                OfferFilterManager.paymentStack.push(name)
                supportFragmentManager.beginTransaction().replace(R.id.checkoutContainer, fragment, name)
                    .addToBackStack(name).commit()
            }
        }
        viewModel.optionList.observeNew { (options, type) ->
            viewModel.loadFragment(NetBankingFragment().apply {
                arguments = Bundle().apply { putParcelableArrayList("allBanksList", options); putSerializable("paymentType", type) }
            }, "NetBankingFragment", type)
        }
        viewModel.showBottomSheet.observeNew { (layout, listener) ->
            RoundedCornerBottomSheet.newInstance(layout, listener as? RoundedCornerBottomSheet.OnBottomSheetListener)
                .show(supportFragmentManager, SHEET)
        }
        viewModel.bottomSheetContent.observeNew { it?.show(supportFragmentManager, SHEET) }
        viewModel.closeBottomSheet.observeNew { close ->
            if (close) (supportFragmentManager.findFragmentByTag(SHEET) as? androidx.fragment.app.DialogFragment)?.dismiss()
        }
        viewModel.mPinFlow.observeNew { (action, option) -> setMPinSheet(action, option).show(supportFragmentManager, SHEET) }
        // a delete leaves the manage screen open: its entry, popped by the screen, goes back on the stack
        viewModel.deleteResult.observeNew {
            supportFragmentManager.findFragmentById(R.id.checkoutContainer)?.let { OfferFilterManager.paymentStack.push(it.javaClass.simpleName) }
        }
        viewModel.showSkuDetails.observeNew { show ->
            if (show) RoundedCornerBottomSheet.newInstance(R.layout.payu_offer_details_sheet, OfferDetailsFiller())
                .show(supportFragmentManager, SHEET)
        }
    }

    /** Observes the values set from now on: one kept from before a recreation was acted on already. */
    private fun <T> LiveData<T>.observeNew(onValue: (T) -> Unit) {
        var first = isInitialized
        val kept = value
        observe(this@CheckoutActivity) {
            if (!first || it !== kept) onValue(it)
            first = false
        }
    }

    /** The sheet that sets (or resets) a closed-loop wallet's MPIN with an OTP; once set, the status sheet shows the balance. */
    private fun setMPinSheet(action: MPinAction, option: OlwPaymentOption): MPinSetupBottomSheetFragment {
        val balance = option.balance?.toDoubleOrNull() ?: 0.0
        val data = SetMPinData(getString(if (action == MPinAction.SET) R.string.set_mpin_for else R.string.reset_mpin_for, option.bankName),
            balance, viewModel.getCustomerMobileNumber() ?: "", otpLength = 6, mPinLength = 6, reActionDescText = getString(R.string.didn_t_receive),
            reActionText = getString(R.string.payu_resend_otp), actionText = getString(R.string.payu_submit), mPinHint = getString(R.string.enter_mpin),
            mPinAction = action, paymentOption = option, topUpAmountCallback = TopUpAmountCallback(balance, viewModel, option))
        return MPinSetupBottomSheetFragment().apply { setMPinData = data }
    }

    /** Lists the applied offers' titles and descriptions in the offer details sheet. */
    private class OfferDetailsFiller : RoundedCornerBottomSheet.OnBottomSheetListener {
        override fun getInflatedView(view: View, bottomSheet: RoundedCornerBottomSheet) {
            view.findViewById<TextView>(R.id.tvOfferDetailsText).text = InternalConfig.selectedOfferInfo?.offerMap?.values
                ?.joinToString("\n") { "${it.title}: ${it.description}" }
        }

        override fun bottomSheetAttach() {}
        override fun bottomSheetDetach() {}
        override fun handleBottomSheetClose() {}
    }

    companion object {
        private const val SHEET = "payuBottomSheet"
        const val EXTRA_RESPONSE = "payuResponse"
        const val EXTRA_ERROR = "errorMessage"

        /** Shows the payment options screen in the container. */
        @JvmStatic
        fun a(activity: CheckoutActivity) {
            activity.supportFragmentManager.beginTransaction()
                .replace(R.id.checkoutContainer, PaymentOptionsFragment(), "PaymentOptionsFragment").commitNow()
        }

        private fun sha512(text: String): String =
            MessageDigest.getInstance("SHA-512").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
