/*
 * Reacts to a tap on a payment-mode tile on the payment options screen. When an activity and
 * network are available, it logs the tap to both analytics calls. It then opens a bottom sheet set
 * up for the payment type, opens the card screen, or resets the selection. The sheet's proceed
 * taps call the companion handlers, which hide the keyboard, push the chosen option's payment
 * model and toolbar to the SDK API layer, and log a proceed event. All state is read from and
 * written through the host fragment and its view model.
 */
package com.payu.ui.view.fragments

import android.os.Bundle
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.payu.base.models.BnplOption
import com.payu.base.models.BottomSheetType
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.base.models.UPIOption
import com.payu.otpparser.OtpParser
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.utils.AnalyticsUtils
import com.payu.ui.model.utils.Utils
import com.payu.ui.model.utils.ViewUtils
import com.payu.ui.view.customViews.RewardsSheetBuilder

/**
 * The position argument is passed unchanged into every analytics call and into the proceed
 * handlers.
 */
class PaymentModeTileClick(private val fragment: PaymentOptionsFragment) :
    Function3<View?, PaymentMode, Int, Unit?> {

    override fun invoke(
        view: View?,
        mode: PaymentMode,
        position: Int
    ) {

        // Without an attached activity the tap is ignored entirely, including analytics.
        fragment.activity?.let {

            if (ViewUtils.isInternetAvailable(it)) {
                // A fresh builder is made for each tap and titled with the mode's name; the CARD
                // branch and the fallback branch never show it.
                val builder = RewardsSheetBuilder(
                    fragment.childFragmentManager,
                    fragment.logTag
                )
                builder.apply {
                    title = mode.name
                    bottomSheetType = BottomSheetType.L1_BOTTOM_SHEET
                    parentFragment = fragment
                }

                // A null type marks the saved-options tile and is logged under the fixed name
                // "Unlock Saved Options". A non-null type whose CTA name lookup returns null is
                // not logged at all.
                if (mode.type != null) {
                    var propertyName = AnalyticsUtils.getCTANameValueForPaymentType(mode.type)

                    propertyName?.let { key ->
                        AnalyticsUtils.logTilesData(
                            fragment.requireContext(),
                            key,
                            "Tiles View Clicked",
                            fragment.gvTokenPresent,
                            position
                        )
                    }
                    propertyName = AnalyticsUtils.getCTANameValueForPaymentType(mode.type)
                    propertyName?.let {
                        // logTilesDataForKibana takes position before the token flag, the reverse
                        // of the argument order of logTilesData.
                        AnalyticsUtils.logTilesDataForKibana(
                            fragment.requireContext(),
                            it,
                            "Tiles View Clicked",
                            position,
                            fragment.gvTokenPresent
                        )
                    }

                } else {
                    AnalyticsUtils.logTilesData(
                        fragment.requireContext(),
                        "Unlock Saved Options",
                        "Tiles View Clicked",
                        fragment.gvTokenPresent,
                        position
                    )
                    AnalyticsUtils.logTilesDataForKibana(
                        fragment.requireContext(),
                        "Unlock Saved Options",
                        "Tiles View Clicked",
                        position,
                        fragment.gvTokenPresent
                    )
                }

                // A null type falls through to the else branch.
                when (mode.type) {
                    PaymentType.CARD -> {

                        // Cards skip the sheet and open a new CardFragment through the view model,
                        // with its arguments carrying initiated_from set to "Cards".
                        val cardFragment = CardFragment()
                        val bundle = Bundle()
                        bundle.putSerializable("initiated_from", "Cards")
                        cardFragment.arguments = bundle
                        fragment.viewModel?.addFragment(cardFragment, null, null)
                    }
                    PaymentType.UPI -> {
                        // Only the first entry of optionDetail is used; it becomes the sheet's
                        // selected option and the UPI option handed to both listeners.
                        val firstOption = mode.optionDetail?.get(0)
                        val drawable = fragment.context?.resources?.let { resources ->
                            ResourcesCompat.getDrawable(
                                resources,
                                R.drawable.powered_by_upi,
                                null
                            )
                        }
                        (mode.optionDetail?.get(0) as UPIOption).let { upiOption ->
                            builder.apply {
                                // The VPA input starts empty, with the switch off and the sheet
                                // enabled.
                                inputText = ""
                                inputValue = null
                                switchState.value = false
                                isEnabled = true
                                inputHint = fragment.context?.getString(R.string.payu_enter_vpa_id)
                                submitListener = UpiVerificationListener(
                                    fragment,
                                    upiOption
                                )
                                // Tapping the tile runs onUpiProceedClicked with the same option
                                // and position.
                                tileListener = View.OnClickListener { clickedView ->
                                    onUpiProceedClicked(fragment, upiOption, position, clickedView)
                                }
                                headerDrawable = drawable
                                selectedOption = firstOption
                                hostFragment = fragment
                            }
                            builder.setCancelable(true)
                                .show()
                        }
                    }
                    // Net banking and wallet share one sheet built from the first option's image
                    // and the mode's L1 subtext. They set no submit listener, only the proceed
                    // tap.
                    PaymentType.NB, PaymentType.WALLET -> {
                        val option = mode.optionDetail?.get(0)
                        builder.apply {
                            subText = mode.l1OptionSubText
                            imageUrl = (option)?.imageURL
                            tileListener = View.OnClickListener { clickedView ->
                                onOptionProceedClicked(fragment, option, mode, position, clickedView)
                            }
                            selectedOption = option
                            hostFragment = fragment
                        }
                        builder.setCancelable(true)
                            .show()
                    }
                    // The subtitle, switch, image and listeners are set only when a subtitle
                    // exists and the option has an image URL. Otherwise the sheet still opens,
                    // with only the selected option and the host and parent fragments set, and
                    // with no proceed listener.
                    PaymentType.BNPL -> {
                        (mode.optionDetail?.get(0) as BnplOption).let { bnplOption ->
                            // Prefer the CTA text, fall back to the BNPL text of the view model
                            val subtitle =
                                fragment.viewModel?.getCtaText() ?: fragment.viewModel?.bnplText

                            if (subtitle != null) {
                                bnplOption.imageURL?.let { imageUri ->
                                    val isEnabled = bnplOption.isEligible == true
                                    builder.apply {
                                        this.subtitle = subtitle
                                        isBnpl = true
                                        switchState.value = isEnabled
                                        this.isEnabled = bnplOption.isEligible == true
                                        imageUrl = imageUri
                                        submitListener = BnplSubmitListener(
                                            fragment,
                                            bnplOption
                                        )
                                        tileListener = View.OnClickListener { clickedView ->
                                            onBnplProceedClicked(fragment, mode, position, clickedView)
                                        }

                                    }
                                }
                            }

                            builder.apply {
                                selectedOption = bnplOption
                                hostFragment = fragment
                                parentFragment = fragment
                            }
                            builder.setCancelable(true)
                                .show()
                        }
                    }
                    else -> {
                        // Any other type, including null, shows no sheet. It assigns the current
                        // activity's OTP parser to the view model and then clears the payment
                        // selection.
                        fragment.viewModel?.apply {
                            fragment.requireActivity().also { activity ->
                                // Release the previous OTP parser before binding the current one
                                if (OtpParser.getInstance(activity) != null) {
                                    OtpParser.getInstance(activity).lifeCycleOnDestroy()
                                }
                                otpParser = OtpParser.getInstance(activity)
                            }
                        }
                        fragment.viewModel?.resetPaymentSelection()
                    }
                }

            } else {
                // Offline taps show a network error and skip both logging and navigation.
                ViewUtils.showNetworkError(it)
            }
        }
    }

    /**
     * Proceed handlers used by the sheet's tile listeners. Each one hides the soft keyboard first,
     * then updates the payment state, then logs a "Tiles Proceed Clicked" event to both analytics
     * calls.
     */
    companion object {

        fun onUpiProceedClicked(
            fragment: PaymentOptionsFragment,
            upiOption: UPIOption,
            position: Int,
            view: View
        ){
            ViewUtils.hideSoftKeyboard(fragment.requireActivity())
            // The UPI model is passed to updatePaymentState directly, while the other handlers
            // skip the update when getPaymentModel yields null. The toolbar reflects the option's
            // additionalCharge, and nothing is updated if apiLayer is null.
            SdkUiInitializer.apiLayer?.updatePaymentState(
                Utils.getPaymentModel(
                    upiOption, null
                ),
                ViewUtils.getToolbar(fragment.requireContext(),upiOption.additionalCharge)
            )
            val propertyName = AnalyticsUtils.getCTANameValueForPaymentType(PaymentType.UPI)
            propertyName?.let { key ->
                AnalyticsUtils.logTilesData(
                    fragment.requireContext(),
                    key,
                    "Tiles Proceed Clicked",
                    fragment.gvTokenPresent,
                    position
                )
                AnalyticsUtils.logTilesDataForKibana(
                    fragment.requireContext(),
                    key,
                    "Tiles Proceed Clicked",
                    position,
                    fragment.gvTokenPresent
                )
            }

        }

        /**
         * Used by the net banking and wallet tiles. A null option skips the payment-state update,
         * but the proceed event is still logged when the mode has a type with a CTA name.
         */
        fun onOptionProceedClicked(
            fragment: PaymentOptionsFragment,
            option: PaymentOption?,
            mode: PaymentMode,
            position: Int,
            view: View
        ){
            ViewUtils.hideSoftKeyboard(fragment.requireActivity())
            option?.let {
                Utils.getPaymentModel(
                    it, null
                )?.let { paymentModel ->
                    SdkUiInitializer.apiLayer?.updatePaymentState(
                        paymentModel,
                        ViewUtils.getToolbar(fragment.requireContext(),it.additionalCharge)
                    )
                }
            }
            mode.type?.let { type ->
                val propertyName = AnalyticsUtils.getCTANameValueForPaymentType(type)
                propertyName?.let { key ->
                    AnalyticsUtils.logTilesData(
                        fragment.requireContext(),
                        key,
                        "Tiles Proceed Clicked",
                        fragment.gvTokenPresent,
                        position
                    )
                    AnalyticsUtils.logTilesDataForKibana(
                        fragment.requireContext(),
                        key,
                        "Tiles Proceed Clicked",
                        position,
                        fragment.gvTokenPresent
                    )
                }
            }
        }

        /**
         * Builds the payment from the mode's first option at tap time rather than from an option
         * captured when the sheet was built.
         */
        fun onBnplProceedClicked(
            fragment: PaymentOptionsFragment,
            mode: PaymentMode,
            position: Int,
            view: View
        ) {
            ViewUtils.hideSoftKeyboard(fragment.requireActivity())
            val bnplOption = mode.optionDetail?.get(0)
            // Clearing category changes the option object inside mode.optionDetail itself, so the
            // payment model below is built with no category and the cleared value remains after
            // this call.
            bnplOption?.category = null
            bnplOption?.let { option ->
                Utils.getPaymentModel(
                    option, null
                )?.let { paymentModel ->
                    SdkUiInitializer.apiLayer?.updatePaymentState(
                        paymentModel,
                        ViewUtils.getToolbar(fragment.requireContext(),option.additionalCharge)
                    )
                }
            }
            val propertyName = AnalyticsUtils.getCTANameValueForPaymentType(PaymentType.BNPL)
            propertyName?.let { key ->
                AnalyticsUtils.logTilesData(
                    fragment.requireContext(),
                    key,
                    "Tiles Proceed Clicked",
                    fragment.gvTokenPresent,
                    position
                )
                AnalyticsUtils.logTilesDataForKibana(
                    fragment.requireContext(),
                    key,
                    "Tiles Proceed Clicked",
                    position,
                    fragment.gvTokenPresent
                )
            }
        }

    }
}
