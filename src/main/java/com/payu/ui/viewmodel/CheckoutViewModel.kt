package com.payu.ui.viewmodel

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.payu.base.listeners.OnMPinResponseListener
import com.payu.base.listeners.OnValidateOfferListener
import com.payu.base.models.ErrorResponse
import com.payu.base.models.InternalConfig
import com.payu.base.models.MPinAction
import com.payu.base.models.OlwPaymentOption
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.base.models.QuickOptionsModel
import com.payu.base.models.SelectedOfferInfo
import com.payu.base.models.SodexoCardOption
import com.payu.base.models.VariableDynamics
import com.payu.base.models.VasConvenienceFee
import com.payu.otpparser.OtpParser
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.managers.CFManager
import com.payu.ui.model.models.EnterMPinData
import com.payu.ui.model.utils.Utils
import com.payu.ui.model.utils.ViewUtils
import com.payu.ui.model.widgets.RoundedCornerBottomSheet
import com.payu.ui.view.fragments.CardFragment
import com.payu.ui.view.fragments.NetBankingDetailsFragment
import com.payu.ui.view.fragments.SavedCardFragment
import com.payu.ui.view.fragments.wallet.WalletMPinFragment

/**
 * State of the checkout activity shared by all its screens: the option lists, the selected option, the
 * amount header, offers, the saved-options (vault) login and what the host should show next.
 */
class CheckoutViewModel(application: Application) : AndroidViewModel(application) {
    @get:JvmName("getApp")
    val application: Application = application
    val appContext: Context get() = application

    // option lists of the L1 screen
    val savedOptions = MutableLiveData<ArrayList<PaymentMode>?>()
    val quickPaymentModes = MutableLiveData<ArrayList<PaymentMode>?>()
    val otherOptions = MutableLiveData<ArrayList<PaymentMode>?>()
    var otherOptionsList: ArrayList<PaymentMode>? = null
    val recommendedOptions = MutableLiveData<ArrayList<PaymentMode>?>()
    var hasQuickOptions = false
    val showNoSavedOptions = MutableLiveData<Boolean>()
    val showAllSavedCards = MutableLiveData<Boolean>()
    val refreshOtherOptions = MutableLiveData<Boolean>()
    val resetPaymentOptionSelected = MutableLiveData<Boolean>()
    val siSummaryText = MutableLiveData<String?>()
    val showTpvDetails = MutableLiveData<Boolean>()
    val tpvAccountVisible get() = showTpvDetails
    val checkoutScreenId = MutableLiveData<Long?>()
    val currentScreen = MutableLiveData<String>()
    val errorSnackBar = MutableLiveData<Pair<Event<Boolean>, String?>>()
    val paymentLevelText = MutableLiveData<String>()
    val paymentTypeChanged = MutableLiveData<Boolean>()
    val optionList = MutableLiveData<Pair<ArrayList<PaymentOption>?, PaymentType>>()
    val bankItemError = MutableLiveData<PaymentOption?>()
    val mcpVisible = MutableLiveData<Boolean>()
    val upiCollectRequested = MutableLiveData<Boolean>()
    val forcedPayNow = MutableLiveData<Boolean>()
    /** The sub text of the listed BNPL mode: the BNPL sheet's subtitle when no selected mode gives one. */
    val bnplText: String? get() = otherOptionsList?.firstOrNull { it.type == PaymentType.BNPL }?.l1OptionSubText
    var otpParser: OtpParser? = null

    // selection and the amount header
    var selectedPaymentOption: PaymentOption? = null
    val selectedOption: PaymentOption? get() = selectedPaymentOption
    var selectedPaymentMode: PaymentMode? = null
    var isNewPaymentOption = false
    val totalAmount = MutableLiveData<Double?>()
    val feeDetailsOption = MutableLiveData<PaymentOption?>()

    // what the host shows
    val fragmentToLoad = MutableLiveData<Event<Fragment>>()
    val showBottomSheet = MutableLiveData<Pair<Int, Any?>>()
    val bottomSheetContent = MutableLiveData<DialogFragment?>()
    val bottomSheetLiveData get() = bottomSheetContent
    val closeBottomSheet = MutableLiveData<Boolean>()
    val showSkuDetails = MutableLiveData<Boolean>()

    // offers
    val offerSelected = MutableLiveData<Boolean>()
    val selectedOffer get() = offerSelected
    val changeOfferViewEvent = MutableLiveData<Event<Boolean>>()
    val offerViewVisibility = MutableLiveData<Event<Boolean>>()
    val offerValidated = MutableLiveData<Event<Boolean>>()
    val validateOfferEvent get() = offerValidated
    val offerNotApplicable = MutableLiveData<Pair<Event<Boolean>, String?>>()
    val refreshOfferFlags = MutableLiveData<Boolean>()
    val nonSkuOfferInfo get() = offerSelected

    // saved options (vault) login
    val logoutGlobalVault = MutableLiveData<Boolean>()
    val hideGlobalVaultResult = MutableLiveData<Boolean>()
    val showPhoneSettings = MutableLiveData<Boolean>()
    val showUnlockSavedOptionsResult = MutableLiveData<Boolean>()
    val gvTimerText = MutableLiveData<String?>()
    val loginTimer get() = gvTimerText
    val loginStateChanged = MutableLiveData<Boolean>()
    val showRewardsConsent = MutableLiveData<Event<Boolean>>()
    val deleteResult = MutableLiveData<Boolean>()
    val showLoadAndPayBottomSheet = MutableLiveData<Pair<Event<Boolean>, SodexoCardOption?>>()

    // closed-loop wallet MPIN flow
    val loadingState = MutableLiveData(false)
    val isLoading get() = loadingState
    val errorState = MutableLiveData<String?>()
    val mPinError get() = errorState
    val otpError = MutableLiveData<String?>()
    val resendOtpTimer = MutableLiveData<Int?>()
    val isResendTimerRunning = MutableLiveData(false)
    val isPaymentInProgress = MutableLiveData(false)
    val mPinFlow = MutableLiveData<Pair<MPinAction, OlwPaymentOption>>()

    private val baseAmount: Double?
        get() = SdkUiInitializer.apiLayer?.payUPaymentParams?.amount?.toDoubleOrNull()

    val merchantId: String
        get() = SdkUiInitializer.apiLayer?.payUPaymentParams?.key ?: ""

    /** Fills the L1 screen for the payment the api layer holds: its modes, SI summary, TPV accounts and saved options. */
    fun start(modes: ArrayList<PaymentMode>) {
        totalAmount.value = baseAmount
        otherOptionsList = modes
        otherOptions.value = modes
        recommendedOptions.value = ArrayList(modes.filter { it.optionDetail?.isNotEmpty() == true })
        SdkUiInitializer.apiLayer?.payUPaymentParams?.payUSIParams?.let {
            siSummaryText.value = application.getString(R.string.payu_si_summary, it.billingAmount ?: "", it.billingCycle?.name ?: "")
        }
        showTpvDetails.value = !getTpvAccountList().isNullOrEmpty()
        fetchQuickPay()
    }

    /** Asks the api layer for the stored vault user's saved options. */
    fun fetchQuickPay() {
        val stored = Utils.getGlobalVaultStoredUserToken(application)
        if (stored.first.isNullOrEmpty()) return
        val params = hashMapOf("userToken" to stored.first!!, "merchantid" to merchantId, "mobileNumber" to (stored.second ?: ""))
        SdkUiInitializer.apiLayer?.fetchGvQuickPay(params, false, GvQuickPayCallback(this))
    }

    /** Runs an api layer answer, which comes off the main thread, on the main thread. */
    fun onMain(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }

    /** Saved options arrive (off the main thread); without a vault user (after a logout) there is no result to show. */
    fun onSavedOptionsFetched(modes: ArrayList<PaymentMode>?) = onMain {
        val loggedIn = !Utils.getGlobalVaultStoredUserToken(application).first.isNullOrEmpty()
        quickPaymentModes.value = modes
        hasQuickOptions = !modes.isNullOrEmpty()
        savedOptions.value = modes
        showNoSavedOptions.value = loggedIn && modes.isNullOrEmpty()
        showPhoneSettings.value = loggedIn
        loginStateChanged.value = loggedIn
        if (!modes.isNullOrEmpty()) showRewardsConsent.value = Event(true)
    }

    fun updateQuickOptions(modes: ArrayList<PaymentMode>?) {
        hasQuickOptions = !modes.isNullOrEmpty()
        savedOptions.value = modes
    }

    fun getTpvAccountList(): ArrayList<String>? {
        val accounts = SdkUiInitializer.apiLayer?.payUPaymentParams?.additionalParams?.get("tpvAccountNumbers") as? String
        return accounts?.split("|")?.filter { it.isNotBlank() }?.let { ArrayList(it) }
    }

    fun tpvTiles(): ArrayList<String>? = getTpvAccountList()

    // --- navigation

    fun loadFragment(fragment: Fragment, tag: String?, paymentType: PaymentType?) {
        fragmentToLoad.value = Event(fragment)
    }

    fun addFragment(fragment: Fragment, tag: String?, paymentType: PaymentType?) = loadFragment(fragment, tag, paymentType)

    fun loadOptionList(options: ArrayList<PaymentOption>?, paymentType: PaymentType) {
        optionList.value = Pair(options, paymentType)
    }

    // --- selection and amount

    fun onQuickOptionClicked(mode: PaymentMode) {
        selectedPaymentMode = mode
        setSelectedPaymentOption(mode.optionDetail?.firstOrNull(), false)
    }

    /** An entry of the other payment options opens its next screen: the saved cards (else the card form), or the list of its options. */
    fun onOtherOptionSelected(mode: PaymentMode) {
        selectedPaymentMode = mode
        paymentTypeChanged.value = true
        val type = mode.type ?: return
        // a closed-loop wallet or Sodexo card whose balance falls short of the amount is loaded first
        val card = mode.optionDetail?.firstOrNull() as? SodexoCardOption
        val balance = card?.balance?.toDoubleOrNull()
        if (balance != null && balance < (baseAmount ?: 0.0)) return showLoadAndPayBottomSheet.setValue(Pair(Event(true), card))
        if (type != PaymentType.CARD) return loadOptionList(mode.optionDetail, type)
        loadFragment(if (savedOptions.value?.any { it.type == PaymentType.CARD } == true) SavedCardFragment() else CardFragment(), null, type)
    }

    fun setSelectedPaymentOption(option: PaymentOption?, isNewOption: Boolean) {
        selectedPaymentOption = option
        isNewPaymentOption = isNewOption
        InternalConfig.isPaymentOptionSelected = option != null
    }

    fun onPaymentOptionSelected(option: PaymentOption, isNewOption: Boolean) = setSelectedPaymentOption(option, isNewOption)

    fun resetPaymentSelection() {
        setSelectedPaymentOption(null, false)
        selectedPaymentMode = null
        resetPaymentOptionSelected.value = true
        resetCheckoutTotal()
    }

    fun resetSelection(resetOffer: Boolean, resetTotal: Boolean) {
        setSelectedPaymentOption(null, false)
        if (resetOffer) resetOfferDetails()
        if (resetTotal) resetCheckoutTotal()
    }

    /**
     * The header total: the amount (default the order amount) plus the charge, its GST (the flat value, else the
     * percentage of the charge) and the convenience fee with its tax. With [setSelectedOption] the total is the
     * selected option's, which becomes the one to pay with; an eNACH bank becomes it only on the beneficiary form's Pay.
     */
    fun updateAmountDetails(
        amount: Double?, additionalCharge: Double? = null, gstCharge: Double? = null, gstPercentage: Double? = null,
        isEnach: Boolean = false, cfAmount: Double? = null, cfTaxAmount: Double? = null, setSelectedOption: Boolean = false,
    ) {
        val charge = additionalCharge ?: 0.0
        val gst = gstCharge?.takeIf { it != 0.0 } ?: (charge * (gstPercentage ?: 0.0) / 100)
        if (setSelectedOption) InternalConfig.isPaymentOptionSelected = selectedPaymentOption != null && !isEnach
        totalAmount.value = (amount ?: baseAmount ?: 0.0) + charge + gst + (cfAmount ?: 0.0) + (cfTaxAmount ?: 0.0)
    }

    fun updateCheckoutTotal(additionalCharge: Double?, gstValue: Double, gstPercentageValue: Double?) =
        updateAmountDetails(null, additionalCharge, gstValue, gstPercentageValue)

    fun updateChargeDetails(additionalCharge: Double?, gstPercentageValue: Double, gstFlatValue: Double, isEmiSelected: Boolean) =
        updateAmountDetails(null, additionalCharge, gstFlatValue, gstPercentageValue)

    fun resetCheckoutTotal() {
        totalAmount.value = baseAmount
    }

    /** Asks the api layer for the option's convenience fee; the option, with the fee combination answered for its bank code, goes to the screens. */
    fun fetchConvenienceFee(category: String?, bankCode: String?, paymentOption: PaymentOption?) {
        val code = bankCode ?: return onFeeKnown(paymentOption)
        SdkUiInitializer.apiLayer?.fetchConvenienceFee(category, "", null, null, baseAmount, false, paymentOption?.paymentType?.name,
            arrayListOf(VariableDynamics(code, code)), object : ConvenienceFeeCallback {
                override fun onResponse(feeResponse: VasConvenienceFee?) {
                    paymentOption?.feeCombinations = CFManager.getConvFeeComb(code)
                    onFeeKnown(paymentOption)
                }

                override fun onFailure() = onFeeKnown(paymentOption)
            })
    }

    /** The option's fee is known: the screens show it, and a bank picked for a mandate (eNACH) asks for the beneficiary's account. */
    private fun onFeeKnown(option: PaymentOption?) {
        feeDetailsOption.value = option
        if (option != null && option === selectedPaymentOption && Utils.isEnachPayment(option.paymentType)) {
            loadFragment(NetBankingDetailsFragment().apply {
                arguments = Bundle().apply { putParcelable("paymentModel", Utils.getPaymentModel(option, null)) }
            }, "NetBankingDetailsFragment", option.paymentType)
        }
    }

    // --- payment

    fun makePayment(option: PaymentOption) {
        SdkUiInitializer.apiLayer?.updatePaymentState(Utils.getPaymentModel(option, null), ViewUtils.getToolbar(application, option.additionalCharge))
    }

    /** Pays with the wallet; one whose MPIN is set asks for it first, unless it holds a token (its verification pays). */
    fun proceedWithPaymentOption(option: OlwPaymentOption, isNewOption: Boolean) {
        setSelectedPaymentOption(option, isNewOption)
        if (!option.isMPinSet || option.mPin != null || option.token != null) return makePayment(option)
        val topUp = option.loadAmount?.toDoubleOrNull() ?: 0.0
        bottomSheetContent.value = WalletMPinFragment().apply {
            enterMPinData = EnterMPinData(option, option.bankName, option.balance?.toDoubleOrNull() ?: 0.0, topUp,
                showTopUpAmountConfirmation = topUp > 0, showSecondaryButton = true, mPinHint = application.getString(R.string.enter_mpin),
                reActionText = application.getString(R.string.reset_mpin_for, option.bankName), actionText = application.getString(R.string.payu_proceed))
        }
    }

    /** The Sodexo/closed-loop card with its load amount becomes the option to pay with; the header shows its total (and Pay). */
    fun applySodexoOption(option: SodexoCardOption) {
        setSelectedPaymentOption(option, false)
        updateCheckoutTotal(option.additionalCharge, option.gstValue ?: 0.0, option.gstPercentageValue)
    }

    /** A closed-loop wallet or Sodexo balance came with the updated modes: each card's entry shows its balance, or the answer's message. */
    fun onBalanceFetched(model: QuickOptionsModel?) {
        val modes = model?.getQuickOptionsList() ?: return
        modes.forEach { mode ->
            (mode.optionDetail?.firstOrNull() as? SodexoCardOption)?.let {
                mode.l1OptionSubText = if (it.fetchedStatus == 1) application.getString(R.string.payu_balance_text, it.balance) else it.errorMessage
            }
        }
        otherOptionsList = modes
        otherOptions.value = modes
    }

    fun getCtaText(): String? = selectedPaymentMode?.l1OptionSubText

    // --- offers

    fun showChangeOfferView(show: Boolean, userSelected: Boolean = false) {
        // Only the view's state: changeOfferViewEvent asks a screen to call this, so posting it here would loop.
        offerSelected.value = show
    }

    fun showOfferDetails(show: Boolean) {
        showSkuDetails.value = show
    }

    fun showSkuDetailsDialog(show: Boolean) = showOfferDetails(show)

    fun toggleSkuBottomSheet(show: Boolean) = showOfferDetails(show)

    fun resetOfferDetails() {
        InternalConfig.selectedOfferInfo = null
        refreshOfferFlags.value = true
        resetCheckoutTotal()
    }

    /** Validates the user-selected offer on an option through the api layer; the answer posts offerValidated or offerNotApplicable. */
    fun validateOfferDetails(
        category: String?, bankCode: String?, cardToken: String? = null, paymentOption: PaymentOption? = null, userSelected: Boolean = false,
    ) {
        if (InternalConfig.userSelectedOfferInfo == null) return
        SdkUiInitializer.apiLayer?.validateOfferDetails(category, bankCode, cardToken, paymentOption, object : OnValidateOfferListener {
            override fun onValidateOfferResponse(offerInfo: SelectedOfferInfo) = onMain {
                InternalConfig.selectedOfferInfo = offerInfo
                if (offerInfo.isValid) {
                    offerValidated.value = Event(true)
                    offerSelected.value = true
                } else {
                    offerNotApplicable.value = Pair(Event(true), offerInfo.failureReason)
                }
            }
        })
    }

    fun validateSelectedOffer() {
        val option = selectedPaymentOption ?: return
        val params = option.otherParams as? HashMap<String, Any?>
        validateOfferDetails(Utils.getCategoryForOffer(Utils.getValueFromPaymentOption("pg", params) as String?),
            Utils.getValueFromPaymentOption("bankCode", params) as String?, paymentOption = option)
    }

    fun refreshOffer() = validateSelectedOffer()

    /** Applies the rewards consent: personalised offers need the saved options fetched again with it. */
    fun applyConsent(consent: Boolean) {
        if (consent) fetchQuickPay()
    }

    // --- vault login

    /** The settings sheet of the vault login; its logout clears the stored login. */
    fun openGlobalVaultSettings() {
        showBottomSheet.value = Pair(R.layout.payu_gv_settings_bottomsheet, object : RoundedCornerBottomSheet.OnBottomSheetListener {
            override fun getInflatedView(view: View, bottomSheet: RoundedCornerBottomSheet) {
                view.findViewById<View>(R.id.tvGvLogout).setOnClickListener {
                    Utils.storeGlobalVaultUserToken(application, null, null)
                    logoutGlobalVault.value = true
                    loginStateChanged.value = false
                    bottomSheet.dismiss()
                }
            }

            override fun bottomSheetAttach() {}
            override fun bottomSheetDetach() {}
            override fun handleBottomSheetClose() {}
        })
    }

    fun openLoginSettings() = openGlobalVaultSettings()

    fun showOlwLogin() {
        showBottomSheet.value = Pair(R.layout.global_vault_info_bottomsheet, null)
    }

    fun getPhoneNumber(): String? =
        Utils.getGlobalVaultStoredUserToken(application).second ?: SdkUiInitializer.apiLayer?.payUPaymentParams?.phone

    fun getMobileNumber(): String? = getPhoneNumber()

    fun mobileNumber(): String? = getPhoneNumber()

    fun getCustomerMobileNumber(): String? = getPhoneNumber()

    // --- closed-loop wallet MPIN flow

    fun launchMPinFlow(context: Context, action: MPinAction, option: OlwPaymentOption) {
        setSelectedPaymentOption(option, false)
        mPinFlow.value = Pair(action, option)
    }

    /** The top-up the wallet needs for this payment: the amount less the balance. */
    fun prepareTopUp(application: Application, option: OlwPaymentOption) {
        val due = (baseAmount ?: 0.0) - (option.balance?.toDoubleOrNull() ?: 0.0)
        option.topUpAmount = if (due > 0) due.toString() else "0.0"
    }

    fun navigateBack(option: OlwPaymentOption) {
        setSelectedPaymentOption(null, false)
        closeBottomSheet.value = true
    }

    /** Sends the OTP again through the api layer; a refusal shows under the OTP field. */
    fun onResendClicked(context: Context, option: OlwPaymentOption) {
        otpError.value = null
        SdkUiInitializer.apiLayer?.sendOlwOtp(getCustomerMobileNumber() ?: "", option.category ?: "",
            Utils.getBankCodeFromMap(option.otherParams as? Map<*, *>), object : OnMPinResponseListener {
                override fun onMPinSuccess(token: String?) {}
                override fun onError(errorResponse: ErrorResponse) = onMain { otpError.value = errorResponse.errorMessage }
            })
        startResendTimer()
    }

    fun makePaymentWithNewToken(option: OlwPaymentOption) {
        isPaymentInProgress.value = true
        proceedWithPaymentOption(option, false)
    }

    companion object {
        /** Puts the offer the user picked back as the selected offer. */
        fun updateUserSelectedOffer() {
            InternalConfig.selectedOfferInfo = InternalConfig.userSelectedOfferInfo
        }
    }

    // --- closed-loop wallet: after the MPIN is set (status sheet handler) and the resend timer

    /** The wallet's details sheet; when it falls short of the amount, it asks for a top-up of at least the difference. */
    fun openTopUp(option: OlwPaymentOption) {
        val balance = option.balance?.toDoubleOrNull() ?: 0.0
        val due = (baseAmount ?: 0.0) - balance
        bottomSheetContent.value = com.payu.ui.view.fragments.wallet.WalletDetailsSheet().apply {
            walletData = com.payu.ui.model.models.WalletCardData(option, option.bankName, balance, showInsufficientTag = due > 0,
                showTopUpCard = due > 0, minTopUpAmountNeeded = due.coerceAtLeast(0.0), actionText = application.getString(R.string.payu_proceed))
        }
    }

    /** The MPIN step is done: the wallet pays. */
    fun completeMPin(option: OlwPaymentOption, mPinSet: Boolean) {
        option.setMPinSet(mPinSet)
        proceedWithPaymentOption(option, false)
    }

    private var resendTimer: android.os.CountDownTimer? = null

    /** Counts the seconds until another OTP may be asked for. */
    fun startResendTimer(seconds: Int = 30) {
        resendTimer?.cancel()
        isResendTimerRunning.value = true
        resendTimer = object : android.os.CountDownTimer(seconds * 1000L, 1000L) {
            override fun onTick(left: Long) {
                resendOtpTimer.value = ((left + 999) / 1000).toInt()
            }

            override fun onFinish() {
                isResendTimerRunning.value = false
            }
        }.start()
    }
}
