/*
 * Screen for one payment option that first verifies a typed credential and then pays.
 * onViewCreated builds a PaymentOptionViewModel from the "paymentModel" argument and takes the
 * activity's CheckoutViewModel. It then attaches PaymentClickListener to four views and
 * PaymentDetailsObserver or PaymentStateObserver to the view model's LiveData, each constructed
 * with this fragment and a numeric code. The companion's static handlers take the fragment and
 * work on its views and view models, so they only take effect after onViewCreated has stored root
 * and the view models. Tapping a listed UPI handle passes it to VpaSuffixAppender.
 */
package com.payu.ui.view.fragments

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.payu.base.models.ImageDetails
import com.payu.base.models.PaymentModel
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentState
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.utils.Utils
import com.payu.ui.model.utils.ViewUtils
import com.payu.ui.viewmodel.CheckoutViewModel
import com.payu.ui.viewmodel.Event
import com.payu.ui.viewmodel.PaymentOptionViewModel
import com.payu.ui.viewmodel.ViewModelFactory

/**
 * Details and payment of one option: the credential to verify (phone, UPI ID), its result, then the payment.
 * Argument "paymentModel": the option with its flow state.
 */
class CardDetailsFragment : Fragment() {
    /**
     * Null until onViewCreated, and the click handlers return early while it is null.
     */
    var viewModel: PaymentOptionViewModel? = null
    var checkoutViewModel: CheckoutViewModel? = null
    private var root: View? = null
    /**
     * Returns null before the view exists or when the id is absent, which turns the view handlers
     * into no-ops.
     */
    private fun text(id: Int) = root?.findViewById<TextView>(id)
    /**
     * Looked up on every access instead of being cached.
     */
    private val input get() = root?.findViewById<EditText>(R.id.etDetailsInput)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.payu_card_details_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        root = view
        @Suppress("DEPRECATION")
        val model = requireArguments().getParcelable<PaymentModel>("paymentModel")
        // Scoped to this fragment, so configuration changes return the same instance and its state
        // survives.
        val vm = ViewModelProvider(this, ViewModelFactory(requireActivity().application, hashMapOf("paymentModel" to model)))[PaymentOptionViewModel::class.java]
        viewModel = vm
        // Activity-scoped, so the same instance is shared with the activity's other screens.
        checkoutViewModel = ViewModelProvider(requireActivity())[CheckoutViewModel::class.java]
        // Each listener gets its view's index in this list as its code: 0 make payment, 1 add
        // card, 2 back, 3 close, so reordering the list changes the codes.
        listOf(R.id.btnMakePayment, R.id.tvAddCard, R.id.ivDetailsBack, R.id.ivDetailsClose)
            .forEachIndexed { code, id -> view.findViewById<View>(id).setOnClickListener(PaymentClickListener(this, code)) }
        // Using the view lifecycle stops these observers when the view is destroyed and avoids
        // duplicates when it is recreated.
        val owner = viewLifecycleOwner
        // The same number can appear under both observer classes (8 is used by each), so a code
        // only has meaning together with its class.
        observe(owner, vm.messageColor, PaymentDetailsObserver(this, 8)); observe(owner, vm.subtitleText, PaymentDetailsObserver(this, 9))
        observe(owner, vm.showMessage, PaymentDetailsObserver(this, 21)); observe(owner, vm.optionReady, PaymentDetailsObserver(this, 22))
        observe(owner, vm.phoneNumber, PaymentDetailsObserver(this, 24)); observe(owner, vm.isVerifying, PaymentDetailsObserver(this, 25))
        observe(owner, vm.isContinueEnabled, PaymentDetailsObserver(this, 28))
        observe(owner, vm.isError, PaymentStateObserver(this, 1)); observe(owner, vm.messageText, PaymentStateObserver(this, 2))
        observe(owner, vm.pendingInput, PaymentStateObserver(this, 5)); observe(owner, vm.headerText, PaymentStateObserver(this, 7))
        observe(owner, vm.inputMaxLength, PaymentStateObserver(this, 8))
        // The hint is applied directly rather than through an observer class.
        vm.hintText.observe(owner) { input?.hint = it }
        val handles = view.findViewById<LinearLayout>(R.id.llHandles)
        // The handle list is read once here and is not observed, so later changes do not add rows;
        // padding is in pixels.
        vm.filteredUpiHandles.forEach { handle ->
            handles.addView(TextView(view.context).apply { text = handle; setPadding(16, 16, 16, 16); setOnClickListener { VpaSuffixAppender(this@CardDetailsFragment).invoke(handle) } })
        }
    }

    companion object {
        // PaymentClickListener
        /**
         * Pays once the credential is verified, else verifies what was typed: a phone number where the flow takes one (the
         * service decides its eligibility), else the UPI ID or CVV. Where the list offers either, a phone number pays with
         * its TEZOMNI option and a UPI ID with its UPI one.
         */
        @JvmStatic fun onMakePaymentClick(f: CardDetailsFragment, view: View) {
            // Before onViewCreated there is no view model and the tap does nothing.
            val vm = f.viewModel ?: return
            val option = vm.paymentOption
            // Once continue is enabled and an option exists, the tap pays by sending a payment
            // state update with the option's model, flow state and a toolbar built from its
            // additional charge.
            if (vm.isContinueEnabled.value == true && option != null) {
                SdkUiInitializer.apiLayer?.updatePaymentState(Utils.getPaymentModel(option, vm.flowState), ViewUtils.getToolbar(view.context, option.additionalCharge))
                return
            }
            // A missing input counts as empty text.
            val typed = f.input?.text?.toString() ?: ""
            val state = vm.flowState?.paymentState
            // && binds tighter than ||, so MobileEligibility always goes by phone, while
            // VpaAndMobileEligibility goes by phone only when Utils.isValidNumber accepts the
            // trimmed text.
            val byPhone = state == PaymentState.MobileEligibility || state == PaymentState.VpaAndMobileEligibility && Utils.isValidNumber(typed.trim())
            // Only the mixed state switches option: the first bank-list entry whose code is
            // TEZOMNI for a phone number, or UPI otherwise; with no match the current option
            // stays.
            if (state == PaymentState.VpaAndMobileEligibility) {
                Utils.bankListOptions?.firstOrNull { Utils.bankCodeOf(it) == if (byPhone) "TEZOMNI" else "UPI" }?.let { vm.paymentOption = it }
            }
            if (byPhone) {
                // The flag is set before the phone verification starts.
                vm.mobileEligibilityRequired = true
                vm.paymentOption?.let { vm.verifyPhoneNumber(it, typed, false) }
            } else vm.verifyInput(typed)
        }
        /**
         * Opens a fresh CardFragment with no arguments through the checkout view model.
         */
        @JvmStatic fun onAddCardClick(f: CardDetailsFragment, view: View) { f.checkoutViewModel?.addFragment(CardFragment(), null, null) }
        @JvmStatic fun onBackClick(f: CardDetailsFragment, view: View) { f.parentFragmentManager.popBackStack() }
        /**
         * Finishes the whole activity, not just this screen.
         */
        @JvmStatic fun onCloseClick(f: CardDetailsFragment, view: View) { f.activity?.finish() }

        // PaymentDetailsObserver
        @JvmStatic fun onEmiVisibilityChanged(f: CardDetailsFragment, visible: Boolean?) = f.text(R.id.tvDetailsInfo).showIf(visible)
        @JvmStatic fun onSiVisibilityChanged(f: CardDetailsFragment, visible: Boolean?) = f.text(R.id.tvDetailsInfo).showIf(visible)
        /**
         * tvDetailsSubtitle is shared with the offer title and offer visibility handlers.
         */
        @JvmStatic fun onBankOfferVisibilityChanged(f: CardDetailsFragment, visible: Boolean?) = f.text(R.id.tvDetailsSubtitle).showIf(visible)
        /**
         * Tax, convenience fee and their visibility handlers all drive tvDetailsFee.
         */
        @JvmStatic fun onTaxAmountChanged(f: CardDetailsFragment, text: String?) = f.text(R.id.tvDetailsFee).showText(text)
        @JvmStatic fun onExpiryChanged(f: CardDetailsFragment, text: String?) = f.text(R.id.tvDetailsInfo).showText(text)
        /**
         * A null icon leaves the current image in place.
         */
        @JvmStatic fun onBankIconChanged(f: CardDetailsFragment, icon: Int?) { icon?.let { f.root?.findViewById<ImageView>(R.id.ivDetailsIcon)?.setImageResource(it) } }
        @JvmStatic fun onCardImageVisibilityChanged(f: CardDetailsFragment, visible: Boolean?) = f.root?.findViewById<View>(R.id.ivDetailsIcon).showIf(visible)
        @JvmStatic fun onCvvErrorChanged(f: CardDetailsFragment, text: String?) { f.input?.error = text }
        /**
         * The value is a colour resource id, resolved through the context; requireContext throws
         * if the fragment is detached.
         */
        @JvmStatic fun onTextColorChanged(f: CardDetailsFragment, color: Int?) { color?.let { f.text(R.id.tvDetailsMessage)?.setTextColor(ContextCompat.getColor(f.requireContext(), it)) } }
        @JvmStatic fun onOfferTitleChanged(f: CardDetailsFragment, text: String?) = f.text(R.id.tvDetailsSubtitle).showText(text)
        @JvmStatic fun onLoginTimerVisibilityChanged(f: CardDetailsFragment, visible: Boolean?) = f.text(R.id.tvDetailsInfo).showIf(visible)
        @JvmStatic fun onConvenienceFeeVisibilityChanged(f: CardDetailsFragment, visible: Boolean?) = f.text(R.id.tvDetailsFee).showIf(visible)
        @JvmStatic fun onBackgroundChanged(f: CardDetailsFragment, color: Int?) { color?.let { f.input?.setBackgroundColor(ContextCompat.getColor(f.requireContext(), it)) } }
        @JvmStatic fun onTaxVisibilityChanged(f: CardDetailsFragment, visible: Boolean?) = f.text(R.id.tvDetailsFee).showIf(visible)
        @JvmStatic fun onPayButtonTextChanged(f: CardDetailsFragment, text: String?) { f.text(R.id.btnMakePayment)?.text = text }
        /**
         * Only an explicit false hides the keyboard; true or null does nothing.
         */
        @JvmStatic fun onKeyboardStateChanged(f: CardDetailsFragment, open: Boolean?) { if (open == false) f.root?.let { ViewUtils.hideSoftKeyboard(it) } }
        @JvmStatic fun onAddCardVisibilityChanged(f: CardDetailsFragment, visible: Boolean?) = f.text(R.id.tvAddCard).showIf(visible)
        /**
         * The back stack is popped only when the event's unhandled content is true.
         */
        @JvmStatic fun onNavigationEvent(f: CardDetailsFragment, event: Event<*>?) { if (event?.contentIfNotHandled == true) f.parentFragmentManager.popBackStack() }
        @JvmStatic fun onOfferEvent(f: CardDetailsFragment, event: Event<*>?) { if (event?.contentIfNotHandled == true) f.checkoutViewModel?.validateSelectedOffer() }
        /**
         * Shows the pair's second element as text; a null pair or element passes null.
         */
        @JvmStatic fun onSelectionResult(f: CardDetailsFragment, result: Pair<*, *>?) = f.text(R.id.tvDetailsMessage).showText(result?.second?.toString())
        @JvmStatic fun onConvenienceFeeChanged(f: CardDetailsFragment, text: String?) = f.text(R.id.tvDetailsFee).showText(text)
        @JvmStatic fun onErrorVisibilityChanged(f: CardDetailsFragment, visible: Boolean?) = f.text(R.id.tvDetailsMessage).showIf(visible)
        /**
         * Passes false as the second argument, where the card screen passes true.
         */
        @JvmStatic fun onPaymentOptionChanged(f: CardDetailsFragment, option: PaymentOption?) { f.checkoutViewModel?.setSelectedPaymentOption(option, false) }
        @JvmStatic fun onBottomSheetDismissed(f: CardDetailsFragment, dismissed: Boolean?) { if (dismissed == true) f.input?.clearFocus() }
        /**
         * Fills the input only while it is empty, so text the user already typed is not
         * overwritten.
         */
        @JvmStatic fun onCardNumberChanged(f: CardDetailsFragment, text: String?) { if (f.input?.text.isNullOrEmpty()) f.input?.setText(text) }
        @JvmStatic fun onProgressVisibilityChanged(f: CardDetailsFragment, visible: Boolean?) = f.root?.findViewById<View>(R.id.pbDetails).showIf(visible)
        /**
         * Only a Bitmap image is shown; any other type is ignored.
         */
        @JvmStatic fun onCardImageLoaded(f: CardDetailsFragment, image: ImageDetails?) { (image?.image as? android.graphics.Bitmap)?.let { f.root?.findViewById<ImageView>(R.id.ivDetailsIcon)?.setImageBitmap(it) } }
        /**
         * Card and bank icons share the same ImageView.
         */
        @JvmStatic fun onCardIconChanged(f: CardDetailsFragment, icon: Int?) = onBankIconChanged(f, icon)
        /**
         * Changes only the label, pay now for true and verify for false or null; whether the
         * button works is set by the loading handler.
         */
        @JvmStatic fun onPayButtonEnabledChanged(f: CardDetailsFragment, enabled: Boolean?) { f.text(R.id.btnMakePayment)?.text = f.getString(if (enabled == true) R.string.payu_pay_now else R.string.payu_verify) }
        /**
         * Disabled only while loading is exactly true; null counts as not loading.
         */
        @JvmStatic fun onPayButtonLoadingChanged(f: CardDetailsFragment, loading: Boolean?) { f.text(R.id.btnMakePayment)?.isEnabled = loading != true }

        // PaymentStateObserver
        @JvmStatic fun onCvvVisibilityChanged(f: CardDetailsFragment, visible: Boolean?) = f.input.showIf(visible)
        /**
         * Activation is true only for an explicit true.
         */
        @JvmStatic fun onCvvErrorVisibilityChanged(f: CardDetailsFragment, visible: Boolean?) { f.input?.isActivated = visible == true }
        @JvmStatic fun onErrorMessageChanged(f: CardDetailsFragment, text: String?) = f.text(R.id.tvDetailsMessage).showText(text)
        @JvmStatic fun onOfferVisibilityChanged(f: CardDetailsFragment, visible: Boolean?) = f.text(R.id.tvDetailsSubtitle).showIf(visible)
        /**
         * pbDetails is shared with onProgressVisibilityChanged.
         */
        @JvmStatic fun onOfferProgressChanged(f: CardDetailsFragment, loading: Boolean?) = f.root?.findViewById<View>(R.id.pbDetails).showIf(loading)
        /** A picked UPI handle: the input becomes the rebuilt VPA. */
        @JvmStatic fun onChangeNotified(f: CardDetailsFragment, value: Any?) { (value as? String)?.let { f.input?.setText(it) } }
        /**
         * tvAddCard is also driven by onAddCardVisibilityChanged.
         */
        @JvmStatic fun onSaveCardVisibilityChanged(f: CardDetailsFragment, visible: Boolean?) = f.text(R.id.tvAddCard).showIf(visible)
        @JvmStatic fun onCardNameChanged(f: CardDetailsFragment, text: String?) = f.text(R.id.tvDetailsTitle).showText(text)
        /**
         * Replaces every existing input filter with one length filter; a null length keeps the
         * current filters.
         */
        @JvmStatic fun onCvvMaxLengthChanged(f: CardDetailsFragment, length: Int?) { if (length != null) f.input?.filters = arrayOf(InputFilter.LengthFilter(length)) }
    }
}
