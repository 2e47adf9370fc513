/*
 * Drives the screen for a single payment option: it fills LiveData fields that the view observes,
 * checks what the user types, and asks the API layer whether the option is eligible. The init
 * block reads the PaymentModel, records the option, type and flow state, and then calls
 * configureOption to set the header, icon, hints and input lengths for that type and state.
 * verifyInput and verifyPhoneNumber write the user's input onto the option and call
 * verifyEligibilityAPI with this object as the listener. The answer comes back through
 * eligibilityDetails, which sets the message, colours and Continue state. fetchConvenienceFee
 * works alongside this flow: it either attaches locally cached fee combinations or asks the API
 * for the fee, and publishes the option through optionReady when it is ready.
 */
package com.payu.ui.viewmodel

import android.app.Application
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.payu.ui.viewmodel.ConvenienceFeeCallback
import com.payu.base.listeners.UiImageCallback
import com.payu.base.listeners.VerifyServiceListener
import com.payu.base.models.ApiResponse
import com.payu.base.models.BnplOption
import com.payu.base.models.CardOption
import com.payu.base.models.CardScheme
import com.payu.base.models.EMIOption
import com.payu.base.models.ImageParam
import com.payu.base.models.PaymentFlowState
import com.payu.base.models.PaymentModel
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentState
import com.payu.base.models.PaymentType
import com.payu.base.models.UPIOption
import com.payu.base.models.VariableDynamics
import com.payu.base.models.VasConvenienceFee
import com.payu.base.models.WalletOption
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.managers.CFManager
import com.payu.ui.model.utils.AnalyticsUtils
import com.payu.ui.model.utils.Utils
import com.payu.ui.model.utils.ViewUtils
import java.util.Locale

/**
 * Screen state for one payment option of type BNPL, EMI, UPI, WALLET or a saved CARD. It implements
 * VerifyServiceListener, so eligibility calls made here report back to eligibilityDetails. params
 * must hold a PaymentModel under "paymentModel".
 */
class PaymentOptionViewModel(application: Application, params: Map<String?, Any?>) :
    BaseCheckoutViewModel(application), VerifyServiceListener {

    /**
     * Custom notes for the BNPL, UPI and WALLET types, built by Utils from the API layer config;
     * configureOption sets no notes for EMI or CARD.
     */
    val customNotes: MutableLiveData<List<String?>?> = MutableLiveData()

    val headerText = MutableLiveData<String>()
    val subtitleText = MutableLiveData<String>()
    val hintText = MutableLiveData<String>()
    val inputMinLength = MutableLiveData<Int>()
    val inputMaxLength = MutableLiveData<Int>()
    val inputReady = MutableLiveData<Boolean>()
    /**
     * Holds the option's icon drawable. It is either the image the API layer found or the type's
     * bundled fallback drawable.
     */
    val loadingState = MutableLiveData<Any?>()
    val isContinueEnabled = MutableLiveData<Boolean>()
    val optionVisible = MutableLiveData<Boolean>()
    val isVerifying = MutableLiveData<Boolean>()
    val isVerified = MutableLiveData<Boolean>()
    val isError = MutableLiveData<Boolean>()
    val isWalletFlow = MutableLiveData<Boolean>()
    /**
     * Typed Any? because it holds either the config's primaryColor string or a colour resource id
     * (Int), so observers must handle both.
     */
    val accentColor = MutableLiveData<Any?>()
    val messageText = MutableLiveData<String>()
    val messageColor = MutableLiveData<Int>()
    val showMessage = MutableLiveData<Boolean>()
    val phoneNumber = MutableLiveData<String>()
    val application = application

    /**
     * A var because an eligible EMI response replaces it with the option returned by the API.
     */
    var paymentOption: PaymentOption? = null
    /**
     * Assigned once in init from the option's own paymentType; every when-branch in this class
     * switches on it.
     */
    val paymentType: PaymentType?
    val hasSiParams = MutableLiveData<Boolean>()
    val hasSiError = MutableLiveData<Boolean>()
    /**
     * Taken from the PaymentModel; its paymentState chooses the hint and length branch in
     * configureOption and sets mobileEligibilityFlow.
     */
    val flowState: PaymentFlowState?
    var hasPendingAction = false
    /**
     * Compared with currentInput after each UPI eligibility response; when the two differ, the
     * pending value is verified again.
     */
    val pendingInput = MutableLiveData<String>()
    /**
     * Starts false and is read only by verifyPhoneNumber, where true sends the number to the
     * eligibility API instead of using the caller's isEligible flag.
     */
    var mobileEligibilityRequired = false
    val isResultPending = MutableLiveData<Boolean>()
    val pendingError = MutableLiveData<String>()
    val secondaryText = MutableLiveData<String>()
    val eligibilityLoading = MutableLiveData<Any?>()
    /**
     * Both lists get the UPIOption's handles in configureOption; filteredUpiHandles starts as a
     * full copy of upiHandles.
     */
    val upiHandles = ArrayList<String>()
    val filteredUpiHandles = ArrayList<String>()
    var mobileEligibilityFlow = false
    /**
     * Holds the raw text last passed to verifyInput, before trimming; currentVpa exposes the same
     * value.
     */
    var currentInput: String = ""
    val currentVpa: String get() = currentInput
    val isInputError = MutableLiveData<Boolean>()
    val isSuggestionsVisible = MutableLiveData<Boolean>()
    val suggestionMatches = MutableLiveData<Any?>()
    val isVerifiedStatus = MutableLiveData<Boolean>()
    /**
     * Gets the selected option once its convenience fee is settled, whether from cached
     * combinations or from a successful fee response.
     */
    val optionReady = MutableLiveData<PaymentOption?>()
    val paymentOptions: ArrayList<PaymentOption?>?

    fun configureOption(
        option: PaymentOption?,
        type: PaymentType?,
        state: PaymentState?
    ) {
        // Continue starts disabled for every type. Only the TWID wallet branch below can turn it
        // back on here; otherwise it waits for verification.
        isContinueEnabled.value = false

        when (type) {
            PaymentType.BNPL -> {
                // BNPL prefills the payer phone from the payment params and shows the bank name as
                // the subtitle under a fixed header.
                phoneNumber.value = SdkUiInitializer.getApiLayer()?.payUPaymentParams?.phone
                headerText.value = "ENTER CREDENTIAL"
                subtitleText.value = option?.bankName
                // If the API layer finds no image for the option, the callback falls back to the
                // bundled wallet drawable, so loadingState always gets a value.
                SdkUiInitializer.getApiLayer()?.getImageForPaymentOption(
                    ImageParam(
                        option,
                        false,
                        R.drawable.payu_wallet
                    ),
                    object : UiImageCallback {
                        override fun onIconFound(drawable: Drawable?) {
                            loadingState.setValue(drawable)
                        }

                        override fun onIconNotFound() {
                            loadingState.setValue(
                                ContextCompat.getDrawable(
                                    application, R.drawable.payu_wallet
                                )
                            )
                        }
                    })
                customNotes.value = Utils.getCustomeNoteDetails(
                    PaymentType.BNPL, SdkUiInitializer.getApiLayer()?.config?.customNoteDetails
                )
            }

            PaymentType.EMI -> {
                // EMI uses the bank name as both header and subtitle, and sets no custom notes.
                phoneNumber.value = SdkUiInitializer.getApiLayer()?.payUPaymentParams?.phone
                headerText.value = option?.bankName
                subtitleText.value = option?.bankName
                // The icon lookup here falls back to the EMI drawable when no image is found.
                SdkUiInitializer.getApiLayer()?.getImageForPaymentOption(
                    ImageParam(
                        option,
                        false,
                        R.drawable.payu_emi_zest_money
                    ),
                    object : UiImageCallback {
                        override fun onIconFound(drawable: Drawable?) {
                            loadingState.setValue(drawable)
                        }

                        override fun onIconNotFound() {
                            loadingState.setValue(
                                ContextCompat.getDrawable(
                                    application,
                                    R.drawable.payu_emi_zest_money
                                )
                            )
                        }
                    })
            }

            PaymentType.UPI -> {
                // Only a UPIOption carries upiHandles. Any other object typed as UPI shows a
                // generic error and leaves the header and icon unset.
                if (option is UPIOption) {
                    upiHandles.addAll(option.upiHandles)
                    filteredUpiHandles.addAll(option.upiHandles)
                    headerText.value = application.getString(R.string.payu_pay_by_upi_id)
                    // The subtitle and phone are cleared because UPI collects a VPA rather than a
                    // prefilled phone.
                    subtitleText.value = ""
                    phoneNumber.value = ""

                    SdkUiInitializer.getApiLayer()?.getImageForPaymentOption(
                        ImageParam(option, false, R.drawable.payu_bhim_upi),
                        object : UiImageCallback {
                            override fun onIconFound(drawable: Drawable?) {
                                loadingState.setValue(drawable)
                            }

                            override fun onIconNotFound() {
                                loadingState.setValue(
                                    ContextCompat.getDrawable(application, R.drawable.payu_bhim_upi)
                                )
                            }
                        })

                    customNotes.value = Utils.getCustomeNoteDetails(
                        PaymentType.UPI,
                        SdkUiInitializer.getApiLayer()?.config?.customNoteDetails
                    )
                } else {
                    showError(application.getString(R.string.payu_please_try_another_payment))
                }
            }

            PaymentType.WALLET -> {
                // WALLET shares the BNPL layout: prefilled phone, bank name as header and
                // subtitle, wallet fallback icon and custom notes.
                phoneNumber.value = SdkUiInitializer.getApiLayer()?.payUPaymentParams?.phone
                headerText.value = option?.bankName
                subtitleText.value = option?.bankName
                SdkUiInitializer.getApiLayer()?.getImageForPaymentOption(
                    ImageParam(
                        option,
                        false,
                        R.drawable.payu_wallet
                    ),
                    object : UiImageCallback {
                        override fun onIconFound(drawable: Drawable?) {
                            loadingState.setValue(drawable)
                        }

                        override fun onIconNotFound() {
                            loadingState.setValue(
                                ContextCompat.getDrawable(
                                    application,
                                    R.drawable.payu_wallet
                                )
                            )
                        }
                    })
                customNotes.value = Utils.getCustomeNoteDetails(
                    PaymentType.WALLET,
                    SdkUiInitializer.getApiLayer()?.config?.customNoteDetails
                )

                // otherParams must be a HashMap here, because the unchecked cast throws for any
                // other map type; verifyInput reads the same value with a safe cast.
                option?.let {
                    val meta = it.otherParams
                    if (meta != null) {
                        val code = (meta as HashMap<*, *>).get("bankCode")
                        // For the TWID bank code, no verification call is made: Continue is
                        // enabled directly if the prefilled phone passes isValidPhoneNumber. It is
                        // set to null when the params hold no phone.
                        if ("TWID" == code) {
                            isError.value = (false)
                            isContinueEnabled.value = (
                                    SdkUiInitializer.getApiLayer()?.payUPaymentParams?.phone?.let {
                                        Utils.isValidPhoneNumber(
                                            it
                                        )
                                    })
                        }
                    }
                }
            }

            PaymentType.CARD -> {
                // A saved card: its masked number heads the screen and the input takes its CVV, 4 digits on AMEX, else 3.
                headerText.value = (option as? CardOption)?.cardNumber
                hintText.value = application.getString(R.string.payu_cvv)
                // Example: a card whose scheme is AMEX gets a max length of 4, and any other
                // scheme, or missing BIN info, gets 3. verifyInput later requires exactly this
                // length.
                inputMaxLength.value = if ((option as? CardOption)?.cardBinInfo?.cardScheme == CardScheme.AMEX) 4 else 3
            }

            else -> {}
        }

        // These resets run after every type branch, so any pending error or result from a previous
        // configuration is cleared.
        inputReady.value = (true)
        pendingError.value = null
        isResultPending.value = (false)

        // The state branch runs after the type branch, so its hint and lengths replace any set
        // above. A CARD configured in a VPA state, for example, would lose its CVV length.
        when (state) {
            PaymentState.MobileEligibility -> {
                // The if/else below decides the hint that remains. EMI gets text naming the
                // option's bank, and every other type gets the generic phone label.
                inputMinLength.value = (2)
                inputMaxLength.value = (10)
                hintText.value = Utils.phoneNumberLabel(type)
                if (type != null && type.name == PaymentType.EMI.name) {
                    hintText.value = application.getString(
                        R.string.payu_mobile_number_registered_with_bank, option?.bankName
                    )
                } else {
                    hintText.value = application.getString(R.string.payu_phone_number)
                }
            }

            PaymentState.VPA -> {
                // VPA and VPAEligibility share the 32/100 length bounds and differ only in the
                // hint text.
                inputMinLength.value = (32)
                inputMaxLength.value = (100)
                hintText.value = application.getString(R.string.payu_upi_id)
            }

            PaymentState.VPAEligibility -> {
                inputMinLength.value = (32)
                inputMaxLength.value = (100)
                hintText.value = application.getString(R.string.payu_upi_id_or_phone_number)
            }

            else -> {}
        }
    }


    /**
     * When enabled, isLoading turns true only when the device reports SIM support and the flow is
     * mobile eligibility. isWalletFlow is updated only in that case. Otherwise isLoading is false.
     */
    fun applyTheme(enabled: Boolean) {
        if (enabled) {
            if (ViewUtils.isSimSupport(application) && mobileEligibilityFlow) {
                isLoading.value = (true)
                isWalletFlow.value = (paymentType == PaymentType.WALLET)
            } else {
                isLoading.value = (false)
            }
            val primary = SdkUiInitializer.getApiLayer()?.config?.primaryColor
            // A non-empty config colour string takes precedence; otherwise the default primary
            // colour resource id is used. When disabled, a fixed grey resource is used instead.
            if (primary != null && primary.isNotEmpty()) {
                accentColor.value = (SdkUiInitializer.getApiLayer()?.config?.primaryColor)
            } else {
                accentColor.value = (R.color.one_payu_colorPrimary)
            }
        } else {
            isLoading.value = (true)
            accentColor.value = R.color.payu_color_338f9dbd
        }
    }

    /**
     * Puts the screen in a single error state: verification stops, Continue is disabled, and both
     * the message and the accent turn red. Many failure paths funnel through here.
     */
    fun showError(message: String?) {
        isError.value = (true)
        isVerifying.value = (false)
        isVerified.value = (false)
        isContinueEnabled.value = (false)
        showMessage.value = (true)
        messageText.value = (message)
        messageColor.value = (R.color.payu_color_de350b)
        accentColor.value = (R.color.payu_color_de350b)
    }

    fun verifyInput(input: String) {
        // The raw input is stored before the empty check, so currentInput changes even when the
        // trimmed text is empty and nothing else happens.
        currentInput = input
        isInputError.value = (false)

        val trimmedInput = input.trim()
        if (trimmedInput.isEmpty()) return

        when (paymentType) {
            PaymentType.WALLET -> {
                // Unlike configureOption, this uses a safe cast, so a missing or non-HashMap
                // otherParams just yields a null code.
                val meta = paymentOption?.otherParams as? HashMap<*, *>

                val code = meta?.get("bankCode")
                // TWID wallets are settled in configureOption from the prefilled phone, so typed
                // input triggers no eligibility call.
                if ("TWID" == code) {
                    return
                }

                isVerifying.value = (true)
                isError.value = (false)

                // This hard cast throws if a WALLET-typed option is not a WalletOption. The
                // trimmed phone is written onto the option before the call so the API layer sends
                // it.
                val walletOption = paymentOption as WalletOption
                walletOption.phoneNumber = (trimmedInput)
                SdkUiInitializer.getApiLayer()?.verifyEligibilityAPI(walletOption, this)
            }

            PaymentType.UPI -> {
                // An invalid VPA is rejected locally with no network call, and the failure is
                // logged to analytics.
                if (!Utils.isValidVPA(trimmedInput)) {
                    showError(application.getString(R.string.payu_invalid_vpa))
                    AnalyticsUtils.logVerifyVpa(application, "Verify VPA", false)
                } else {
                    isVerifying.value = (true)
                    isError.value = (false)

                    val upiOption = paymentOption as? UPIOption
                    if (upiOption == null) {
                        showError(application.getString(R.string.payu_please_try_another_payment))
                    } else {
                        upiOption.vpa = trimmedInput
                        // The VPA is set on the option before the call, and the result arrives in
                        // eligibilityDetails because this object is the listener.
                        SdkUiInitializer.getApiLayer()?.verifyEligibilityAPI(upiOption, this)
                    }
                }
            }

            PaymentType.BNPL -> {
                isVerifying.value = (true)
                isError.value = (false)

                // The BNPL phone is written through the nullable option, so a null option makes no
                // call and leaves isVerifying true.
                paymentOption?.phoneNumber = (trimmedInput)
                paymentOption?.let { option ->
                    SdkUiInitializer.getApiLayer()?.verifyEligibilityAPI(option, this)
                }
            }

            PaymentType.CARD -> {
                // The CVV goes onto the card; Continue opens once it has all its digits.
                (paymentOption as? CardOption)?.cvv = trimmedInput
                // The trimmed CVV is stored on the card even if it fails this check. Example: with
                // max length 4, "123" has length 3 and shows the CVV error, while "1234" enables
                // Continue. A null max length always fails.
                if (trimmedInput.length == inputMaxLength.value && trimmedInput.all { it.isDigit() }) isContinueEnabled.value = true
                else showError(application.getString(R.string.payu_cvv_error))
            }

            else -> {}
        }
    }

    /**
     * Must run before applyTheme relies on mobileEligibilityFlow; init calls it right after
     * flowState is set.
     */
    fun updateEligibilityFlag() {
        mobileEligibilityFlow = flowState?.paymentState == PaymentState.MobileEligibility
    }

    override fun eligibilityDetails(response: ApiResponse) {
        when (paymentType) {
            PaymentType.BNPL -> {
                // Only the first returned option is checked. A null list gives a null option,
                // which falls to the empty else branch, while an empty list makes get(0) throw.
                val option = (response.paymentOptionList?.get(0)) as? BnplOption
                when (option?.isEligible) {
                    true -> {
                        // On eligibility the message stays hidden even though its colour is set to
                        // green; only Continue and the accent visibly change.
                        showMessage.value = (false)
                        messageColor.value = (R.color.payu_color_36b37e)
                        accentColor.value = (R.color.one_payu_colorPrimary)
                        isContinueEnabled.value = (true)

                        // The analytics event is logged only when the option has a bankCode, for
                        // both outcomes.
                        paymentOption?.let { meta ->
                            meta.bankCode?.let {
                                AnalyticsUtils.logVerify(
                                    application,
                                    "Verify",
                                    PaymentType.BNPL,
                                    it,
                                    true
                                )
                            }
                        }
                    }

                    false -> {
                        showMessage.value = (true)
                        messageText.value = (application.getString(R.string.payu_mobile_not_eligible_error))
                        isContinueEnabled.value = (false)
                        accentColor.value = (R.color.payu_color_de350b)
                        messageColor.value = (R.color.payu_color_de350b)

                        paymentOption?.let { meta ->
                            meta.bankCode?.let {
                                AnalyticsUtils.logVerify(
                                    application,
                                    "Verify",
                                    PaymentType.BNPL,
                                    it,
                                    false
                                )
                            }
                        }
                    }

                    else -> {}
                }

                // Whatever the outcome, including a null option, the error flag and the spinner
                // are cleared.
                isError.value = (false)
                isVerifying.value = (false)
            }

            PaymentType.EMI -> {
                val option = response.paymentOptionList?.get(0) as? EMIOption
                if (option?.isEligible == true) {
                    showMessage.value = (false)
                    isContinueEnabled.value = (true)
                    // An eligible EMI response replaces paymentOption with the option the API
                    // returned, so later steps use that object.
                    paymentOption = option
                } else {
                    showMessage.value = (true)
                    messageText.value = (application.getString(R.string.payu_mobile_not_eligible_error))
                    isContinueEnabled.value = (false)
                    // A null option and an ineligible one both show the not-eligible message with
                    // the default error colour.
                    accentColor.value = (R.color.design_default_color_error)
                }
                isError.value = (false)
                isVerifying.value = (false)
            }

            PaymentType.UPI -> {
                // The status is nullable. A null status changes no message state, but the
                // pending-input check and the reset below still run.
                when (response.status) {
                    true -> {
                        isError.value = (false)
                        isVerifying.value = (false)
                        isVerified.value = (true)
                        showMessage.value = (true)
                        isVerifiedStatus.value = (true)
                        messageText.value = (response.successMessage)
                        messageColor.value = (R.color.payu_color_36b37e)
                        isContinueEnabled.value = (true)

                        AnalyticsUtils.logVerifyVpa(application, "Verify VPA", true)
                    }

                    false -> {
                        // With SI params present, an empty server message falls back to the
                        // invalid-VPA text, hasSiError is raised, and no analytics event is
                        // logged. Without SI params, the server message is shown as it stands and
                        // the failure is logged.
                        if (Utils.getSIParams() != null) {
                            hasSiError.value = (true)
                            var error = response.errorMessage
                            if (error.isNullOrEmpty()) {
                                error = application.getString(R.string.payu_invalid_vpa)
                            }
                            messageText.value = (error)
                            showError(error)
                            showMessage.value = (true)
                            isError.value = (true)
                            isVerifying.value = (false)
                            isVerified.value = (false)
                            isContinueEnabled.value = (false)
                        } else {
                            showError(response.errorMessage)
                            AnalyticsUtils.logVerifyVpa(application, "Verify VPA", false)
                        }
                    }

                    else -> {}
                }

                // Re-verify when the input changed while the previous check was running
                val pendingVal: String? = pendingInput.value
                // The comparison is case-sensitive. Example: with currentInput "a@x" and pending
                // "ab@x", verifyInput("ab@x") starts a new check and sets currentInput to "ab@x".
                // When that reply arrives, the two values match and no further call is made.
                if (pendingVal != null && !pendingVal.equals(currentInput, false)) {
                    verifyInput(pendingVal)
                }
                // Runs after every UPI response, whatever the status.
                isLoading.value = (true)
                accentColor.value = (R.color.payu_color_338f9dbd)
            }

            PaymentType.WALLET -> {
                // Wallet responses follow the UPI success path but without a pending re-check.
                // Failures go through showError, and both outcomes are logged when a bankCode
                // exists.
                when (response.status) {
                    true -> {
                        isError.value = (false)
                        isVerifying.value = (false)
                        isVerified.value = (true)
                        showMessage.value = (true)
                        messageText.value = (response.successMessage)
                        messageColor.value = (R.color.payu_color_36b37e)
                        isContinueEnabled.value = (true)

                        paymentOption?.let { meta ->
                            meta.bankCode?.let {
                                AnalyticsUtils.logVerify(
                                    application,
                                    "Verify",
                                    PaymentType.WALLET,
                                    it,
                                    true
                                )
                            }
                        }
                    }

                    false -> {
                        showError(response.errorMessage)
                        paymentOption?.let { meta ->
                            meta.bankCode?.let {
                                AnalyticsUtils.logVerify(
                                    application,
                                    "Verify",
                                    PaymentType.WALLET,
                                    it,
                                    false
                                )
                            }
                        }
                    }

                    else -> {}
                }
            }

            else -> {}
        }
    }

    fun loadSiParams() {
        // True whenever Utils holds SI params; the eligibilityDetails UPI branch checks the same
        // condition to choose its error path.
        hasSiParams.value = (Utils.getSIParams() != null)
    }

    fun verifyPhoneNumber(option: PaymentOption, phone: String, isEligible: Boolean) {
        isError.value = (false)
        isContinueEnabled.value = (false)
        // The trimmed phone is written onto the option before validation, so even an invalid
        // number stays on it.
        option.phoneNumber = (phone.trim())

        // For empty or invalid numbers, only the error flag and Continue are reset. Valid numbers
        // either go to the eligibility API, when mobileEligibilityRequired is set, or are judged
        // locally from the caller's isEligible flag.
        if (!phone.isEmpty() && Utils.isValidPhoneNumber(phone.trim())) {
            if (mobileEligibilityRequired) {
                isVerifying.value = (true)
                SdkUiInitializer.getApiLayer()?.verifyEligibilityAPI(option, this)
            } else if (isEligible) {
                isContinueEnabled.value = (true)
                accentColor.value = (R.color.one_payu_colorPrimary)
                showMessage.value = (false)
            } else {
                showMessage.value = (true)
                messageText.value = (application.getString(R.string.payu_mobile_not_eligible_error))
                isContinueEnabled.value = (false)
                accentColor.value = (R.color.design_default_color_error)
            }
            // Set for every valid number, whichever of the three branches ran.
            isLoading.value = (true)
        }
    }

    fun fetchConvenienceFee(input: String?, triggeredByUser: Boolean) {
        // SI transactions skip fee handling entirely. So do a null selectedOption and a type that
        // isSupportedCategory rejects.
        if (!Utils.isSiTxn()) {
            val category = Utils.getCategoryForOffer(selectedOption?.paymentType?.name)
            if (selectedOption != null && isSupportedCategory(selectedOption?.paymentType?.name)) {
                var bankCode: String? = Utils.getValueFromPaymentOption(
                    "bankCode", selectedOption?.otherParams as? HashMap<String, Any?>
                )?.toString()

                var vpa: String? = null

                // Only the VPAEligibility category checks whether the input is a number. When it
                // is, the bank code is overridden and vpa becomes the fixed label, lower-cased
                // with its spaces removed.
                if (selectedOption?.category.equals("VPAEligibility", false)) {
                    if (Utils.isValidNumber(input)) {
                        // A phone number in the VPA flow is charged as Google Pay
                        bankCode = "TEZOMNI"
                        vpa = "Google Pay".replace(" ", "", false).lowercase(Locale.ROOT)
                    }
                }

                val paymentTypeName = selectedOption?.paymentType?.name ?: ""
                // Example: a call made without user action while fees are disabled sends
                // isFreeCharge true; any user-triggered call sends false.
                val isFreeCharge = !triggeredByUser && isFeeDisabled()

                val dynamics = ArrayList<VariableDynamics?>()
                // When fees are enabled and CFManager already holds a fee for this bank code, its
                // combinations are attached to the option and optionReady is posted at once.
                // dynamics stays empty, so no fee request follows.
                if (!isFeeDisabled() && CFManager.checkIfCFPresent(
                        bankCode,
                        Utils.isSiTxn()
                    )
                ) {
                    CFManager.getConvFeeComb(bankCode)?.let {
                        selectedOption?.feeCombinations = (it)
                    }
                    if (Utils.isSiTxn()) {
                        CFManager.getConvFeeComb(bankCode, true)?.let {
                            selectedOption?.feeCombinationsSI = (it)
                        }
                    }
                    optionReady.value = (selectedOption)
                } else {
                    val cat = if (category == null) ""
                    else category

                    val code = bankCode
                    // The fallback builds a single VariableDynamics that uses the bank code for
                    // both arguments, and only when both the category and the bank code are
                    // non-empty. Otherwise dynamics stays empty and nothing is posted.
                    if (cat.isNotEmpty() && code != null && code.isNotEmpty()) {
                        dynamics.add(VariableDynamics(code, code))
                    }
                }

                if (!dynamics.isEmpty()) {
                    // convFeeEvent goes true before the request, and both callbacks set it false,
                    // so observers see the fee request start and finish.
                    convFeeEvent.value = (Event(true))
                    SdkUiInitializer.getApiLayer()?.fetchConvenienceFee(
                        category ?: "",
                        "",
                        vpa,
                        null,
                        amount,
                        isFreeCharge,
                        paymentTypeName,
                        dynamics,
                        object : ConvenienceFeeCallback {
                            override fun onResponse(feeResponse: VasConvenienceFee?) {
                                convFeeEvent.value = (Event(false))
                                // A null response only clears the event; optionReady is posted
                                // only when the status text equals SUCCESS, ignoring case.
                                if (feeResponse == null) return

                                val status = feeResponse.status.toString()
                                if (status.equals("SUCCESS", ignoreCase = true)) {
                                    optionReady.value = (selectedOption)
                                }
                            }

                            override fun onFailure() {
                                convFeeEvent.value = (Event(false))
                                // On failure, the option is still published for user-triggered
                                // calls, so the user can continue; automatic calls publish
                                // nothing.
                                if (triggeredByUser) {
                                    optionReady.value = (selectedOption)
                                }
                            }
                        })
                }
            }
        }
    }

    /**
     * This block sits after every property initializer, and Kotlin runs them in textual order, so
     * all LiveData fields exist before configureOption writes to them. Moving it up would make
     * those writes hit null fields.
     */
    init {
        // Throws if params has no PaymentModel under "paymentModel" or holds another type.
        val model = params["paymentModel"] as PaymentModel
        paymentOption = model.paymentOption
        selectPaymentOption(model.paymentOption)

        // paymentType must be set before configureOption and verifyInput run, since both switch on
        // it.
        paymentType = paymentOption?.paymentType
        flowState = model.paymentFlowState
        paymentOptions = model.paymentOptionList

        updateEligibilityFlag()

        // With a null option, configureOption is skipped, so headers, hints and lengths stay
        // unset.
        paymentOption?.let { configureOption(it, paymentType, flowState?.paymentState) }

        loadSiParams()
    }
}
