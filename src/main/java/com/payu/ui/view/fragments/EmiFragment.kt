/*
 * Runs the EMI checkout screen, where the user picks a bank, then a tenure, checks eligibility and
 * pays. Its state lives in an EmiCardViewModel scoped to this fragment and in a CheckoutViewModel
 * shared through the activity. onViewCreated numbers six clickable views for EmiClickListener and
 * binds view-model LiveData to EmiObserver, giving each a numeric code. The companion's static
 * handlers, grouped under those two classes, take the fragment and write into its views or its
 * view models. Every view lookup goes through the nullable root, so a handler that runs before
 * onViewCreated does nothing.
 */
package com.payu.ui.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.payu.base.models.EMIOption
import com.payu.base.models.ImageDetails
import com.payu.base.models.PaymentModel
import com.payu.base.models.PaymentOption
import com.payu.base.models.calculateEmi.CalculateEmiRequest
import com.payu.ui.R
import com.payu.ui.model.utils.ViewUtils
import com.payu.ui.view.fragments.handlers.OfferViewHandler
import com.payu.ui.view.fragments.handlers.OfferViewHost
import com.payu.ui.viewmodel.CheckoutViewModel
import com.payu.ui.viewmodel.EmiCardViewModel
import com.payu.ui.viewmodel.Event

/**
 * The EMI screen: pick a bank, then a tenure, check eligibility and pay. Arguments "emiOptions": the EMI banks with their
 * tenures; "paymentModel": the bank picked already.
 */
class EmiFragment : Fragment(), OfferViewHost {
    /**
     * Stays null until onViewCreated, which is why every companion handler reaches it with safe
     * calls.
     */
    var emiCardViewModel: EmiCardViewModel? = null
    /**
     * Read-only alias that the companion handlers use to reach the screen's view model.
     */
    val emiViewModel: EmiCardViewModel? get() = emiCardViewModel
    var checkoutViewModel: CheckoutViewModel? = null
    private var root: View? = null
    /**
     * Looks up a TextView under the current root. It gives null before onViewCreated, and the
     * nullable-receiver helpers showText and showIf then do nothing.
     */
    private fun text(id: Int) = root?.findViewById<TextView>(id)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.payu_emi_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        root = view
        // Scoped to this fragment, so no other screen shares this state.
        val vm = ViewModelProvider(this)[EmiCardViewModel::class.java].also { emiCardViewModel = it }
        // Scoped to the activity. OfferViewHandler binds the offer bar inside this view and
        // follows offers on this shared model.
        checkoutViewModel = ViewModelProvider(requireActivity())[CheckoutViewModel::class.java].also {
            OfferViewHandler(this).apply { bindViews(view); observeOffers(requireActivity(), it) }
        }
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        vm.banks = arguments?.getSerializable("emiOptions") as? ArrayList<EMIOption> ?: emptyList()
        // Each view's position in this list is its code: 0 is select bank, 1 select tenure, 2
        // check eligibility, 3 pay, 4 back and 5 close. Reordering the list changes what each view
        // does, and the layout must contain all six ids.
        listOf(R.id.tvSelectBank, R.id.tvSelectTenure, R.id.btnCheckEligibility, R.id.btnEmiPay, R.id.ivEmiBack, R.id.ivEmiClose)
            .forEachIndexed { code, id -> view.findViewById<View>(id).setOnClickListener(EmiClickListener(this, code)) }
        view.setOnTouchListener(SwitchTouchListener(1))
        val owner = viewLifecycleOwner
        // Here too the position is the code, so title is 0, subtitle 1, tenure-list visibility 2
        // and bank-list visibility 3. The codes bound below skip 4, 7 and several others, and each
        // code must agree with the type of value its LiveData carries.
        listOf(vm.title, vm.subtitle, vm.tenureListVisible, vm.bankListVisible).forEachIndexed { code, data -> observe(owner, data, EmiObserver(this, code)) }
        observe(owner, vm.selectedEmi, EmiObserver(this, 5)); observe(owner, vm.amount, EmiObserver(this, 6))
        observe(owner, vm.eligibilityChecked, EmiObserver(this, 8)); observe(owner, vm.progressVisible, EmiObserver(this, 9))
        observe(owner, vm.errorVisible, EmiObserver(this, 10)); observe(owner, vm.payEnabled, EmiObserver(this, 20))
        observe(owner, vm.bankName, EmiObserver(this, 22)); observe(owner, vm.tenureList, EmiObserver(this, 23))
        observe(owner, vm.payLoading, EmiObserver(this, 25)); observe(owner, vm.offerVisible, EmiObserver(this, 26))
        observe(owner, vm.emiErrorMessage, EmiObserver(this, 28))
        // A "title" argument replaces the default EMI title.
        vm.title.value = arguments?.getString("title") ?: getString(R.string.payu_emi_title)
        // opened for a bank (argument "paymentModel"): that bank is picked, its tenures listed
        @Suppress("DEPRECATION")
        if (savedInstanceState == null) (arguments?.getParcelable<PaymentModel>("paymentModel")?.paymentOption as? EMIOption)?.let { vm.selectBank(it) }
    }

    /** Fills a list with one row an option; a row's click gets the option. */
    private fun fillList(id: Int, options: List<EMIOption>, onPick: (EMIOption) -> Unit) {
        // Returns without doing anything when there is no root view or no list with that id.
        val list = root?.findViewById<LinearLayout>(id) ?: return
        // Old rows are removed first, so showing the list again does not duplicate them.
        list.removeAllViews()
        options.forEach { option ->
            list.addView(TextView(list.context).apply { text = option.bankName; setPadding(24, 24, 24, 24); setOnClickListener { onPick(option) } })
        }
    }

    companion object {
        /**
         * Returns false, so the touch is not consumed. A press only hides the keyboard and drops
         * focus before normal touch handling goes on.
         */
        @JvmStatic fun onEmiTouch(view: View, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_DOWN) { ViewUtils.hideSoftKeyboard(view); view.findFocus()?.clearFocus() }
            return false
        }

        // EmiClickListener
        @JvmStatic fun onSelectBankClick(f: EmiFragment, view: View) { f.emiViewModel?.bankListVisible?.value = true }
        @JvmStatic fun onSelectTenureClick(f: EmiFragment, view: View) { f.emiViewModel?.tenureListVisible?.value = true }
        @JvmStatic fun onCheckEligibilityClick(f: EmiFragment, view: View) { f.emiViewModel?.checkEligibility() }
        @JvmStatic fun onPayClick(f: EmiFragment, view: View) { f.emiViewModel?.pay() }
        /**
         * Leaves the screen by popping one entry from the parent's back stack.
         */
        @JvmStatic fun onBackClick(f: EmiFragment, view: View) { f.parentFragmentManager.popBackStack() }
        /**
         * Closes the whole activity, not just this screen.
         */
        @JvmStatic fun onCloseClick(f: EmiFragment, view: View) { f.activity?.finish() }

        // EmiObserver
        @JvmStatic fun onTitleChanged(f: EmiFragment, text: String?) = f.text(R.id.tvEmiTitle).showText(text)
        @JvmStatic fun onSubtitleChanged(f: EmiFragment, text: String?) = f.text(R.id.tvEmiSubtitle).showText(text)
        @JvmStatic fun onTenureListVisibilityChanged(f: EmiFragment, visible: Boolean?) = f.root?.findViewById<View>(R.id.llEmiTenures).showIf(visible)
        @JvmStatic fun onBankListVisibilityChanged(f: EmiFragment, visible: Boolean?) {
            f.root?.findViewById<View>(R.id.llBanks).showIf(visible)
            // The rows are rebuilt from vm.banks each time the list is shown. Tapping a row picks
            // that bank in the view model.
            if (visible == true) f.fillList(R.id.llBanks, f.emiViewModel?.banks ?: emptyList()) { f.emiViewModel?.selectBank(it) }
        }
        /**
         * Pops the screen only when the event's content equals true.
         */
        @JvmStatic fun onNavigationEvent(f: EmiFragment, event: Event<*>?) { if (event?.contentIfNotHandled == true) f.parentFragmentManager.popBackStack() }
        /**
         * Writes the picked option's bank name into the tenure selector, and a null option clears
         * it.
         */
        @JvmStatic fun onEmiOptionSelected(f: EmiFragment, option: EMIOption?) { f.text(R.id.tvSelectTenure)?.text = option?.bankName }
        /**
         * A null amount gives null text, which hides the total.
         */
        @JvmStatic fun onAmountChanged(f: EmiFragment, amount: Double?) = f.text(R.id.tvEmiTotal).showText(amount?.let { f.getString(R.string.payu_amount_text, it) })
        /**
         * The request's contents are not used here; its arrival only turns on the progress bar.
         */
        @JvmStatic fun onCalculateEmiRequest(f: EmiFragment, request: CalculateEmiRequest?) { f.emiViewModel?.progressVisible?.value = true }
        /**
         * The eligibility button stays visible while the value is null or false, and hides once it
         * is true.
         */
        @JvmStatic fun onEligibilityCheckChanged(f: EmiFragment, eligible: Boolean?) = f.text(R.id.btnCheckEligibility).showIf(eligible != true)
        @JvmStatic fun onProgressVisibilityChanged(f: EmiFragment, visible: Boolean?) = f.root?.findViewById<View>(R.id.pbEmi).showIf(visible)
        @JvmStatic fun onErrorVisibilityChanged(f: EmiFragment, visible: Boolean?) = f.text(R.id.tvEmiError).showIf(visible)
        /**
         * tvEmiInfo is shared with the login-timer and no-cost-EMI handlers, so whichever of the
         * three runs last decides whether it shows.
         */
        @JvmStatic fun onInterestVisibilityChanged(f: EmiFragment, visible: Boolean?) = f.text(R.id.tvEmiInfo).showIf(visible)
        /**
         * tvEmiTotal is also written by onAmountChanged. This handler changes only its visibility.
         */
        @JvmStatic fun onConvenienceFeeVisibilityChanged(f: EmiFragment, visible: Boolean?) = f.text(R.id.tvEmiTotal).showIf(visible)
        @JvmStatic fun onOfferEvent(f: EmiFragment, event: Event<*>?) { if (event?.contentIfNotHandled == true) f.checkoutViewModel?.validateSelectedOffer() }
        /**
         * A result whose first value is false shows its second value as the error. Any other
         * result, including null, clears the error and hides it.
         */
        @JvmStatic fun onSelectionResult(f: EmiFragment, result: Pair<*, *>?) = f.text(R.id.tvEmiError).showText(if (result?.first == false) result.second?.toString() else null)
        @JvmStatic fun onLoginTimerVisibilityChanged(f: EmiFragment, visible: Boolean?) = f.text(R.id.tvEmiInfo).showIf(visible)
        /**
         * Only an explicit false hides the keyboard, while null and true are ignored.
         */
        @JvmStatic fun onSoftKeyboardStateChanged(f: EmiFragment, open: Boolean?) { if (open == false) f.root?.let { ViewUtils.hideSoftKeyboard(it) } }
        @JvmStatic fun onNoCostEmiVisibilityChanged(f: EmiFragment, visible: Boolean?) = f.text(R.id.tvEmiInfo).showIf(visible)
        @JvmStatic fun onPaymentOptionChanged(f: EmiFragment, option: PaymentOption?) { f.checkoutViewModel?.setSelectedPaymentOption(option, true) }
        /**
         * Only a true value closes the tenure list.
         */
        @JvmStatic fun onBottomSheetDismissed(f: EmiFragment, dismissed: Boolean?) { if (dismissed == true) f.emiViewModel?.tenureListVisible?.value = false }
        /**
         * Null counts as disabled.
         */
        @JvmStatic fun onPayButtonEnabledChanged(f: EmiFragment, enabled: Boolean?) { f.text(R.id.btnEmiPay)?.isEnabled = enabled == true }
        /**
         * Only Bitmap images reach the bank icon, and other image types are ignored.
         */
        @JvmStatic fun onBankImageLoaded(f: EmiFragment, image: ImageDetails?) { (image?.image as? android.graphics.Bitmap)?.let { f.root?.findViewById<ImageView>(R.id.ivEmiBank)?.setImageBitmap(it) } }
        @JvmStatic fun onBankNameChanged(f: EmiFragment, name: String?) { f.text(R.id.tvSelectBank)?.text = name }
        /**
         * Entries that are not EMIOption are dropped. A row's click passes its option, an empty
         * string and the option's bank name to EmiSelectionHandler.
         */
        @JvmStatic fun onTenuresChanged(f: EmiFragment, tenures: ArrayList<*>?) =
            f.fillList(R.id.llEmiTenures, tenures?.filterIsInstance<EMIOption>() ?: emptyList()) { EmiSelectionHandler(f).invoke(it, "", it.bankName) }
        /**
         * Marks only the row at that position as selected. A null or out-of-range position leaves
         * every row unselected.
         */
        @JvmStatic fun onSelectedTenurePositionChanged(f: EmiFragment, position: Int?) {
            val list = f.root?.findViewById<LinearLayout>(R.id.llEmiTenures) ?: return
            for (i in 0 until list.childCount) list.getChildAt(i).isSelected = i == position
        }
        /**
         * While loading, the shared pbEmi spinner shows and Pay is disabled. A null value counts
         * as not loading and re-enables Pay.
         */
        @JvmStatic fun onPayButtonLoadingChanged(f: EmiFragment, loading: Boolean?) { f.root?.findViewById<View>(R.id.pbEmi).showIf(loading); f.text(R.id.btnEmiPay)?.isEnabled = loading != true }
        @JvmStatic fun onOfferVisibilityChanged(f: EmiFragment, visible: Boolean?) = f.root?.findViewById<View>(R.id.removeOfferToolbar).showIf(visible)
        @JvmStatic fun onOfferProgressChanged(f: EmiFragment, loading: Boolean?) = f.root?.findViewById<View>(R.id.pbEmi).showIf(loading)
        @JvmStatic fun onErrorMessageChanged(f: EmiFragment, text: String?) = f.text(R.id.tvEmiError).showText(text)
    }
}
