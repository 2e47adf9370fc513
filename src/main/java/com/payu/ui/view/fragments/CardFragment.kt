/*
 * Card entry screen that passes what the user types to CardViewModel and updates its views from
 * the view models. onViewCreated caches the views in fields and creates a fragment-scoped
 * CardViewModel and EmiCardViewModel alongside the activity's CheckoutViewModel. It reads the EMI
 * banks from the arguments, hooks text watchers and the pay button, configures CardFormHandler for
 * the tenure section, and registers FragmentEmiObserver, FragmentSchemeObserver and
 * FragmentSwitchObserver, each with this fragment and a code. The watchers receive this fragment
 * as their listener, and onInputChanged chooses the view model call by field id. While the
 * fragment is resumed, NFC reader mode reads a held card through NfcTask and NfcReadCallback.
 */
package com.payu.ui.view.fragments

import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.IsoDep
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.TooltipCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.payu.base.models.BinBaseDetails
import com.payu.base.models.CardScheme
import com.payu.base.models.CardType
import com.payu.base.models.EMIOption
import com.payu.base.models.PaymentOption
import com.payu.base.models.calculateEmi.CalculateEmiRequest
import com.payu.nfc.tasks.NfcTask
import com.payu.ui.R
import com.payu.ui.model.models.ToolTipModel
import com.payu.ui.model.utils.ViewUtils
import com.payu.ui.model.widgets.RoundedCornerBottomSheet
import com.payu.ui.view.CardInputWatcher
import com.payu.ui.view.fragments.handlers.CardFormHandler
import com.payu.ui.viewmodel.CardViewModel
import com.payu.ui.viewmodel.CheckoutViewModel
import com.payu.ui.viewmodel.EmiCardViewModel
import com.payu.ui.viewmodel.Event

/**
 * The card entry screen: number, expiry, CVV and name, the EMI tenure of the card's bank and the payment.
 * Arguments: "initiated_from" (where it was opened), optionally "emiOptions" (EMI banks with their tenures).
 */
class CardFragment : Fragment(), TextInputListener, NfcAdapter.ReaderCallback {
    /**
     * Set in onViewCreated and null before then.
     */
    var viewModel: CardViewModel? = null
    var emiViewModel: EmiCardViewModel? = null
    var checkoutViewModel: CheckoutViewModel? = null
    /**
     * View references cached in onViewCreated; the companion handlers reach views through them, so
     * calls made before that point change nothing.
     */
    var cardNumberText: TextView? = null
    var expiryText: TextView? = null
    var cvvText: EditText? = null
    var nameText: EditText? = null
    var schemeText: TextView? = null
    var cardIcon: ImageView? = null
    var cardNumberError: TextView? = null
    var expiryError: TextView? = null
    var cvvError: TextView? = null
    var nameError: TextView? = null
    var saveCard: CheckBox? = null
    var binText: TextView? = null
    var amountText: TextView? = null
    var offerText: TextView? = null
    var infoText: TextView? = null
    var emiSection: View? = null
    var payButton: Button? = null
    var progress: View? = null
    /**
     * Created on first use with the host activity; requireActivity throws if that first use
     * happens while the fragment is detached.
     */
    val formHandler by lazy { CardFormHandler(requireActivity()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.payu_card_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        cardNumberText = view.findViewById(R.id.et_add_card); expiryText = view.findViewById(R.id.etExpiry)
        cvvText = view.findViewById(R.id.etCvv); nameText = view.findViewById(R.id.etNameOnCard)
        schemeText = view.findViewById(R.id.tvCardScheme); cardIcon = view.findViewById(R.id.ivCardIcon)
        cardNumberError = view.findViewById(R.id.tvCardNumberError); expiryError = view.findViewById(R.id.tvExpiryError)
        cvvError = view.findViewById(R.id.tvCvvError); nameError = view.findViewById(R.id.tvNameError)
        saveCard = view.findViewById(R.id.cbSaveCard); binText = view.findViewById(R.id.tvBinDetails)
        amountText = view.findViewById(R.id.tvCardAmount); offerText = view.findViewById(R.id.tvCardOffer)
        infoText = view.findViewById(R.id.tvCardInfo); emiSection = view.findViewById(R.id.layoutEmiTenure)
        payButton = view.findViewById(R.id.btnPay); progress = view.findViewById(R.id.pbCard)
        val activity = requireActivity()
        // Both view models are scoped to this fragment, so they survive configuration changes but
        // are not shared with other screens.
        val vm = ViewModelProvider(this)[CardViewModel::class.java].also { viewModel = it }
        val emi = ViewModelProvider(this)[EmiCardViewModel::class.java].also { emiViewModel = it }
        checkoutViewModel = ViewModelProvider(activity)[CheckoutViewModel::class.java]
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        emi.banks = arguments?.getSerializable("emiOptions") as? ArrayList<EMIOption> ?: emptyList()
        emiSection.showIf(emi.banks.isNotEmpty())
        // The card number watcher separates with a space and the expiry watcher with a slash; each
        // reports through this fragment as its listener.
        cardNumberText?.addTextChangedListener(CardInputWatcher(cardNumberText as EditText, 5, ' ', this))
        expiryText?.addTextChangedListener(CardInputWatcher(expiryText as EditText, 3, '/', this))
        cvvText?.addTextChangedListener(CardInputWatcher(cvvText, 0, 0.toChar(), this))
        view.setOnTouchListener(SwitchTouchListener(0))
        // Pay sends only the name; card number, expiry and CVV have already reached the view model
        // through onInputChanged.
        payButton?.setOnClickListener { vm.pay(nameText?.text?.toString()) }
        // Inside apply these names resolve to the handler's own properties first, so amountText
        // here is the handler's EMI amount view, not the fragment's amountText field.
        formHandler.apply {
            inputContainer = view.findViewById(R.id.clTenure); tenureContainer = view.findViewById(R.id.layoutEmiTenure)
            hintText = view.findViewById(R.id.tvTenureHint); installmentLabel = view.findViewById(R.id.tvInstallmentLabel)
            iconView = view.findViewById(R.id.tvTenureIcon); amountText = view.findViewById(R.id.tvEmiAmount)
            errorText = view.findViewById(R.id.tvTenureError); errorView = view.findViewById(R.id.tvEmiError)
            viewModel = vm
            // The handler itself acts as the tenure container's click and focus listener.
            inputContainer?.setOnClickListener(this); inputContainer?.onFocusChangeListener = this
            // The views are assigned before observeViewModel is called.
            observeViewModel(emi, activity)
        }
        val owner = viewLifecycleOwner
        // Ties every observer to the view lifecycle owner so all of them stop when the view is
        // destroyed.
        fun bind(data: LiveData<*>, observer: Observer<*>) = observe(owner, data, observer)
        // Code numbers repeat across the three observer classes (0 is used by each), so a code
        // only has meaning together with its class.
        bind(vm.cvvMaxLength, FragmentEmiObserver(this, 0)); bind(vm.offerVisible, FragmentEmiObserver(this, 15))
        bind(vm.cvvError, FragmentEmiObserver(this, 18)); bind(vm.expiryError, FragmentEmiObserver(this, 19))
        bind(vm.paymentOption, FragmentEmiObserver(this, 26)); bind(vm.binDetails, FragmentEmiObserver(this, 27))
        bind(emi.tenureList, FragmentEmiObserver(this, 11)); bind(emi.amount, FragmentEmiObserver(this, 23))
        bind(emi.selectedEmi, FragmentEmiObserver(this, 25)); bind(emi.bankName, FragmentEmiObserver(this, 29))
        bind(vm.cardSchemeName, FragmentSchemeObserver(this, 0)); bind(vm.cvvHint, FragmentSchemeObserver(this, 1))
        bind(vm.cardScheme, FragmentSchemeObserver(this, 4))
        bind(vm.payLoading, FragmentSwitchObserver(this, 0)); bind(vm.payEnabled, FragmentSwitchObserver(this, 7))
        bind(vm.amount, FragmentSwitchObserver(this, 9)); bind(vm.cardNumberMaxLength, FragmentSwitchObserver(this, 12))
        bind(vm.cardNumberError, FragmentSwitchObserver(this, 14)); bind(vm.cardType, FragmentSwitchObserver(this, 23))
        bind(vm.offerEvent, FragmentSwitchObserver(this, 27))
        // Each emitted layout id opens a new tenure sheet.
        vm.bottomSheetLayout.observe(owner) { showTenures(it) }
    }

    /** The tenure sheet: one row a tenure; a row picks it. */
    private fun showTenures(layout: Int) {
        // Shown on the child fragment manager under the tag "tenures".
        RoundedCornerBottomSheet.newInstance(layout, object : RoundedCornerBottomSheet.OnBottomSheetListener {
            override fun getInflatedView(view: View, bottomSheet: RoundedCornerBottomSheet) {
                val list = view.findViewById<LinearLayout>(R.id.llTenures)
                // The tenure list is read at inflate time; a null or empty list leaves the sheet
                // without rows.
                emiViewModel?.tenureList?.value?.forEach { option ->
                    list.addView(TextView(view.context).apply {
                        text = option.bankName
                        // Padding is in pixels.
                        setPadding(24, 24, 24, 24)
                        setOnClickListener {
                            // The chosen option goes to EmiOptionSelectedHandler with null and the
                            // current bank name, and the sheet closes afterwards.
                            EmiOptionSelectedHandler(this@CardFragment).invoke(option, null, emiViewModel?.bankName?.value)
                            bottomSheet.dismiss()
                        }
                    })
                }
            }

            override fun bottomSheetAttach() {}
            override fun bottomSheetDetach() {}
            override fun handleBottomSheetClose() {}
        }).show(childFragmentManager, "tenures")
    }

    override fun onInputChanged(id: Int?, text: String) {
        // Any id other than card number or expiry, null included, is treated as CVV, so only these
        // three fields should report here.
        when (id) {
            R.id.et_add_card -> viewModel?.onCardNumberChanged(text)
            R.id.etExpiry -> viewModel?.onExpiryChanged(text)
            else -> viewModel?.onCvvChanged(text)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reader mode needs a resumed activity, so it is enabled here for NFC-A and NFC-B tags and
        // skipped when the device has no adapter.
        NfcAdapter.getDefaultAdapter(context)?.enableReaderMode(activity, this, NfcAdapter.FLAG_READER_NFC_A or NfcAdapter.FLAG_READER_NFC_B, null)
    }

    override fun onPause() {
        // Reader mode is turned off before the activity leaves the resumed state.
        NfcAdapter.getDefaultAdapter(context)?.disableReaderMode(activity)
        super.onPause()
    }

    /** A contactless card held to the phone (on the NFC thread): its number and expiry fill the form. */
    override fun onTagDiscovered(tag: Tag?) {
        // A tag without IsoDep support is ignored; use closes the connection once run() returns.
        IsoDep.get(tag)?.use { isoDep ->
            isoDep.connect()
            // The task gets transceive as a function reference, so it talks to the card through
            // this connection.
            NfcTask(isoDep::transceive, NfcReadCallback(this)).run()
        }
    }

    companion object {
        /** A touch outside the fields hides the keyboard and ends editing. */
        @JvmStatic fun onCardTouch(view: View, event: MotionEvent): Boolean {
            // Acts only on ACTION_DOWN and returns false, so the touch is not consumed and normal
            // handling continues.
            if (event.action == MotionEvent.ACTION_DOWN) { ViewUtils.hideSoftKeyboard(view); view.findFocus()?.clearFocus() }
            return false
        }

        /**
         * Replaces every existing filter with one length filter; a null length keeps the current
         * filters.
         */
        private fun maxLength(view: TextView?, length: Int?) { if (length != null) view?.filters = arrayOf(InputFilter.LengthFilter(length)) }

        // FragmentEmiObserver
        @JvmStatic fun onCvvMaxLengthChanged(f: CardFragment, length: Int?) = maxLength(f.cvvText, length)
        @JvmStatic fun onCvvVisibilityChanged(f: CardFragment, visible: Boolean?) = f.cvvText.showIf(visible)
        @JvmStatic fun onExpiryVisibilityChanged(f: CardFragment, visible: Boolean?) = f.expiryText.showIf(visible)
        @JvmStatic fun onNameOnCardVisibilityChanged(f: CardFragment, visible: Boolean?) = f.nameText.showIf(visible)
        /**
         * The save-card checkbox is also shown or hidden by the consent and checkbox handlers.
         */
        @JvmStatic fun onSaveCardVisibilityChanged(f: CardFragment, visible: Boolean?) = f.saveCard.showIf(visible)
        /**
         * A null value unchecks the box.
         */
        @JvmStatic fun onSaveCardCheckedChanged(f: CardFragment, checked: Boolean?) { f.saveCard?.isChecked = checked == true }
        @JvmStatic fun onCvvErrorChanged(f: CardFragment, visible: Boolean?) = f.cvvError.showIf(visible)
        @JvmStatic fun onNameErrorChanged(f: CardFragment, visible: Boolean?) = f.nameError.showIf(visible)
        @JvmStatic fun onEmiVisibilityChanged(f: CardFragment, visible: Boolean?) = f.emiSection.showIf(visible)
        /**
         * The event's content is shown as text in a snack bar.
         */
        @JvmStatic fun onErrorEvent(f: CardFragment, event: Event<*>?) { event?.contentIfNotHandled?.let { ViewUtils.showSnackBar(it.toString(), null, f.activity) } }
        /**
         * Eligibility is checked only when the event's unhandled content is true.
         */
        @JvmStatic fun onEmiEvent(f: CardFragment, event: Event<*>?) { if (event?.contentIfNotHandled == true) f.emiViewModel?.checkEligibility() }
        /**
         * A new tenure list only resets the form fields; the list itself is not used here.
         */
        @JvmStatic fun onEmiTenuresChanged(f: CardFragment, tenures: ArrayList<*>?) = f.formHandler.resetFields()
        /**
         * An error shows only when the first element is false; for example a pair of false and an
         * error message shows that message, while a pair starting with true or null passes null.
         */
        @JvmStatic fun onValidationResult(f: CardFragment, result: Pair<*, *>?) = f.cardNumberError.showText(if (result?.first == false) result.second?.toString() else null)
        @JvmStatic fun onEmiTenureVisibilityChanged(f: CardFragment, visible: Boolean?) = f.formHandler.inputContainer.showIf(visible)
        @JvmStatic fun onSiVisibilityChanged(f: CardFragment, visible: Boolean?) = f.infoText.showIf(visible)
        @JvmStatic fun onOfferVisibilityChanged(f: CardFragment, visible: Boolean?) = f.offerText.showIf(visible)
        /**
         * Marks tenures as loading; the request itself is not read here.
         */
        @JvmStatic fun onCalculateEmiRequest(f: CardFragment, request: CalculateEmiRequest?) { f.emiViewModel?.tenureLoading?.value = true }
        @JvmStatic fun onConsentVisibilityChanged(f: CardFragment, visible: Boolean?) = f.saveCard.showIf(visible)
        @JvmStatic fun onCvvErrorTextChanged(f: CardFragment, text: String?) = f.cvvError.showText(text)
        @JvmStatic fun onExpiryErrorTextChanged(f: CardFragment, text: String?) = f.expiryError.showText(text)
        @JvmStatic fun onNameErrorTextChanged(f: CardFragment, text: String?) = f.nameError.showText(text)
        /**
         * Only an explicit false hides the keyboard.
         */
        @JvmStatic fun onSoftKeyboardStateChanged(f: CardFragment, open: Boolean?) { if (open == false) f.view?.let { ViewUtils.hideSoftKeyboard(it) } }
        @JvmStatic fun onEmiErrorMessageChanged(f: CardFragment, text: String?) = f.formHandler.setErrorText(text)
        /**
         * A null amount passes null instead of formatted text.
         */
        @JvmStatic fun onEmiAmountChanged(f: CardFragment, amount: Double?) = f.formHandler.amountText.showText(amount?.let { f.getString(R.string.payu_amount_text, it) })
        @JvmStatic fun onNavigationEvent(f: CardFragment, event: Event<*>?) { if (event?.contentIfNotHandled == true) f.parentFragmentManager.popBackStack() }
        @JvmStatic fun onEmiOptionChanged(f: CardFragment, option: EMIOption?) = f.formHandler.showSecondaryHint(option?.bankName)
        /**
         * Passes true as the second argument, where the details screen passes false.
         */
        @JvmStatic fun onPaymentOptionChanged(f: CardFragment, option: PaymentOption?) { f.checkoutViewModel?.setSelectedPaymentOption(option, true) }
        @JvmStatic fun onBinDetailsChanged(f: CardFragment, details: BinBaseDetails?) {
            // Joins the non-null parts with " · "; with a null card type, only bin number, scheme
            // name and issuing bank remain, and the issuing bank comes from the details rather
            // than from cardBinInfo.
            f.binText.showText(details?.cardBinInfo?.let { listOfNotNull(it.binNumber, it.cardScheme?.name, it.cardType?.typeName, details.issuingBank).joinToString(" · ") })
            // Every update of the bin details selects the first EMI bank again, if there is one.
            f.emiViewModel?.banks?.firstOrNull()?.let { f.emiViewModel?.selectBank(it) }
        }
        /**
         * The progress view is also driven by the pay loading, offer progress, VAS loading and pay
         * progress handlers, so whichever fires last wins.
         */
        @JvmStatic fun onBinDetailsLoadingChanged(f: CardFragment, loading: Boolean?) = f.progress.showIf(loading)
        @JvmStatic fun onBankNameChanged(f: CardFragment, name: String?) { f.formHandler.installmentLabel?.text = name }

        // FragmentSchemeObserver
        @JvmStatic fun onCardSchemeNameChanged(f: CardFragment, name: String?) = f.schemeText.showText(name)
        @JvmStatic fun onCvvHintChanged(f: CardFragment, hint: String?) { f.cvvText?.hint = hint }
        @JvmStatic fun onExpiryHintChanged(f: CardFragment, hint: String?) { f.expiryText?.hint = hint }
        @JvmStatic fun onNameOnCardChanged(f: CardFragment, name: String?) { f.nameText?.setText(name) }
        /**
         * The icon shows only for a known scheme other than UNKNOWN.
         */
        @JvmStatic fun onCardSchemeChanged(f: CardFragment, scheme: CardScheme?) = f.cardIcon.showIf(scheme != null && scheme != CardScheme.UNKNOWN)
        @JvmStatic fun onSchemeIconVisibilityChanged(f: CardFragment, visible: Boolean?) = f.cardIcon.showIf(visible)

        // FragmentSwitchObserver
        @JvmStatic fun onPayButtonLoadingChanged(f: CardFragment, loading: Boolean?) { f.progress.showIf(loading); f.payButton?.isEnabled = loading != true }
        @JvmStatic fun onCardNumberErrorChanged(f: CardFragment, visible: Boolean?) = f.cardNumberError.showIf(visible)
        @JvmStatic fun onExpiryErrorChanged(f: CardFragment, visible: Boolean?) = f.expiryError.showIf(visible)
        @JvmStatic fun onCheckBoxVisibilityChanged(f: CardFragment, visible: Boolean?) = f.saveCard.showIf(visible)
        @JvmStatic fun onCardDetailsVisibilityChanged(f: CardFragment, visible: Boolean?) = f.view?.findViewById<View>(R.id.layoutCardDetails).showIf(visible)
        @JvmStatic fun onOfferProgressChanged(f: CardFragment, loading: Boolean?) = f.progress.showIf(loading)
        @JvmStatic fun onPrimaryCardIconChanged(f: CardFragment, icon: Int?) { icon?.let { f.cardIcon?.setImageResource(it) } }
        /**
         * Only dims the button; enabling is set by onPayButtonLoadingChanged.
         */
        @JvmStatic fun onPayButtonStateChanged(f: CardFragment, enabled: Boolean?) { f.payButton?.alpha = if (enabled == true) 1f else 0.5f }
        /**
         * A null tip clears the tooltip.
         */
        @JvmStatic fun onCvvToolTipChanged(f: CardFragment, tip: ToolTipModel?) { f.cvvText?.let { TooltipCompat.setTooltipText(it, tip?.text) } }
        @JvmStatic fun onAmountChanged(f: CardFragment, amount: Double?) = f.amountText.showText(amount?.let { f.getString(R.string.payu_amount_text, it) })
        @JvmStatic fun onExpiryToolTipChanged(f: CardFragment, tip: ToolTipModel?) { f.expiryText?.let { TooltipCompat.setTooltipText(it, tip?.text) } }
        /**
         * Setting text here also runs the card number's CardInputWatcher.
         */
        @JvmStatic fun onCardNumberTextChanged(f: CardFragment, text: String?) { f.cardNumberText?.text = text }
        @JvmStatic fun onCardNumberMaxLengthChanged(f: CardFragment, length: Int?) = maxLength(f.cardNumberText, length)
        /**
         * infoText is shared with the SI, VAS message and login-timer-finished handlers.
         */
        @JvmStatic fun onLoginTimerVisibilityChanged(f: CardFragment, visible: Boolean?) = f.infoText.showIf(visible)
        @JvmStatic fun onCardNumberErrorTextChanged(f: CardFragment, text: String?) = f.cardNumberError.showText(text)
        @JvmStatic fun onCardNumberHintChanged(f: CardFragment, hint: String?) { f.cardNumberText?.hint = hint }
        @JvmStatic fun onStoreCardChanged(f: CardFragment, store: Boolean?) { f.saveCard?.isChecked = store == true }
        @JvmStatic fun onBankDetailsVisibilityChanged(f: CardFragment, visible: Boolean?) = f.binText.showIf(visible)
        @JvmStatic fun onVasMessageChanged(f: CardFragment, text: String?) = f.infoText.showText(text)
        @JvmStatic fun onSelectionResult(f: CardFragment, result: Pair<*, *>?) = f.formHandler.showSecondaryError(result?.second?.toString())
        /**
         * Progress shows only while loaded is exactly false.
         */
        @JvmStatic fun onVasDataLoaded(f: CardFragment, loaded: Boolean?) = f.progress.showIf(loaded == false)
        /**
         * The info stays visible only for an explicit false; true or null hides it.
         */
        @JvmStatic fun onLoginTimerFinished(f: CardFragment, finished: Boolean?) = f.infoText.showIf(finished == false)
        @JvmStatic fun onToastMessageChanged(f: CardFragment, text: String?) { text?.let { ViewUtils.showSnackBar(it, null, f.activity) } }
        @JvmStatic fun onCardTypeChanged(f: CardFragment, type: CardType?) { f.schemeText?.contentDescription = type?.typeName }
        @JvmStatic fun onPayButtonProgressChanged(f: CardFragment, loading: Boolean?) = f.progress.showIf(loading)
        @JvmStatic fun onCardCancelled(f: CardFragment, cancelled: Boolean?) { if (cancelled == true) f.parentFragmentManager.popBackStack() }
        /**
         * The amount is hidden only when failed is exactly true.
         */
        @JvmStatic fun onVasFetchFailed(f: CardFragment, failed: Boolean?) = f.amountText.showIf(failed != true)
        @JvmStatic fun onOfferEvent(f: CardFragment, event: Event<*>?) {
            // Offer validation runs for "CARD" with the current scheme name, or null when no
            // scheme is known.
            if (event?.contentIfNotHandled == true) f.checkoutViewModel?.validateOfferDetails("CARD", f.viewModel?.cardScheme?.value?.name)
        }
        @JvmStatic fun onOfferWarningChanged(f: CardFragment, warn: Boolean?) = f.offerText.showIf(warn)
        /**
         * Focus moves to CVV only once the animation reports finished as true.
         */
        @JvmStatic fun onCvvAnimationFinished(f: CardFragment, finished: Boolean?) { if (finished == true) f.cvvText?.requestFocus() }
    }
}
