/*
 * Drives the first-level checkout screen: quick (saved) payment options, recommended tiles, the
 * list of other payment modes, and banners for an applied offer, an SI summary and a TPV summary.
 * onViewCreated binds every view, fetches the activity-scoped CheckoutViewModel and only then
 * calls observeViewModel, so each observer finds its views bound and viewModel set. Data flows
 * from the view model's LiveData into views and adapters, while adapters and sheets call back
 * through the implemented listener interfaces, which mostly forward to the view model. Offer state
 * is read from the InternalConfig singleton shared with the rest of checkout, and onDestroyView
 * drops the view references while the fragment itself may live on.
 */
package com.payu.ui.view.fragments

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.payu.base.models.InternalConfig
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.base.models.SavedCardOption
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.adapters.HorizontalTilesAdapter
import com.payu.ui.model.adapters.OtherPaymentOptionsAdapter
import com.payu.ui.model.adapters.QuickOptionsAdapter
import com.payu.ui.model.adapters.RecommendedOptionAdapter
import com.payu.ui.model.listeners.BottomSheetValidateApiListener
import com.payu.ui.model.listeners.BottomSheetValidateResultListener
import com.payu.ui.model.listeners.OfferApplyListener
import com.payu.ui.model.listeners.OnOtherPaymentOptionsAdapterListener
import com.payu.ui.model.listeners.ValidateOfferResultListener
import com.payu.ui.model.managers.ClwBottomSheetHandler
import com.payu.ui.model.managers.OfferFilterManager
import com.payu.ui.model.utils.AnalyticsUtils
import com.payu.ui.model.utils.Utils
import com.payu.ui.model.utils.ViewUtils
import com.payu.ui.model.widgets.RoundedCornerBottomSheet
import com.payu.ui.view.customViews.OfferAppliedDialog
import com.payu.ui.view.customViews.RewardsSheet
import com.payu.ui.view.customViews.RewardsSheetBuilder
import com.payu.ui.viewmodel.CheckoutViewModel
import com.payu.ui.viewmodel.Event
import com.payu.ui.viewmodel.GvQuickPayCallback
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import kotlin.jvm.internal.Ref

/**
 * Serves as click listener for its own views and as the callback target for the quick options
 * adapter, the other-options adapter and offer validation from sheets; nearly every callback
 * forwards to viewModel, which stays null until onViewCreated, so a callback arriving earlier does
 * nothing.
 */
class PaymentOptionsFragment : Fragment(), View.OnClickListener, BottomSheetValidateApiListener,
    QuickOptionsAdapter.OnQuickOptionAdapterListener, OfferApplyListener, OnOtherPaymentOptionsAdapterListener {

    /**
     * Passed as the tag to RewardsSheetBuilder when the consent sheet is built.
     */
    internal val logTag = "PaymentOptionFragment"

    private var quickOptionLayout: ConstraintLayout? = null
    private var savedOptionsGvResultLayout: ConstraintLayout? = null
    private var otherOptionsLayout: ConstraintLayout? = null
    /**
     * Set to recommendedList.size - 1 each time recommended tiles are shown, e.g. an unlock tile
     * plus three offers gives 3; it is only reported to analytics.
     */
    private var lastSavedOptionIndex = 0
    private var gvUnlockInfoIcon: ImageView? = null
    private var gvSettingsIcon: ImageView? = null
    private var unlockSavedOptionsLayout: ConstraintLayout? = null
    private var quickOptionsRecycler: RecyclerView? = null
    private var otherOptionsRecycler: RecyclerView? = null
    private var checkoutOptionsLayout: ConstraintLayout? = null
    private var viewAllText: TextView? = null
    private var siSummaryTitle: TextView? = null
    private var offerTitleText: TextView? = null
    private var offerDetailsText: TextView? = null
    private var offerDiscText: TextView? = null
    private var removeOfferText: TextView? = null
    private var recommendedOptionsRecycler: RecyclerView? = null
    private var timerText: TextView? = null
    private var gvPhoneNumberText: TextView? = null
    private var recommendedOptionLayout: ConstraintLayout? = null
    private var tpvInfoText: TextView? = null
    private var tpvSummaryLayout: ConstraintLayout? = null
    private var siSummaryLayout: ConstraintLayout? = null
    /**
     * Replaced wholesale by the quickPaymentModes observer and read by updateOfferState as the
     * unfiltered quick list; onDestroyView sets it to null.
     */
    private var paymentModeList: ArrayList<PaymentMode>? = arrayListOf()
    internal var viewModel: CheckoutViewModel? = null
    /**
     * Updated only when a stored user token exists and the saved list is non-empty, so otherwise
     * the previous count is kept for analytics.
     */
    private var savedCardCount: Int = 0
    /**
     * Set true by the saved-options observer and recomputed from the stored token by the timer
     * observer; it feeds the analytics events.
     */
    internal var gvTokenPresent: Boolean = false
    /**
     * Only ever set to true, by the hideGlobalVaultResult observer, and then reported to
     * analytics.
     */
    private var gvResultsHidden: Boolean = false
    /**
     * Holds the listener from the most recent validate call; a later call replaces it, and the
     * offerValidated and offerNotApplicable observers notify whichever one is held.
     */
    private var offerResultListener: ValidateOfferResultListener? = null
    /**
     * Same as offerResultListener but for the bottom-sheet validate overload; only offerValidated
     * notifies it.
     */
    private var bottomSheetResultListener: BottomSheetValidateResultListener? = null
    /**
     * Created once and then refilled through setQuickOptionList; the saved-options observer sets
     * it to null when a user-selected offer exists, so the next setQuickOptions builds a fresh
     * adapter.
     */
    private var quickOptionsAdapter: QuickOptionsAdapter? = null
    private var phoneSettingLayout: ConstraintLayout? = null
    private var manageOptionIcon: ImageView? = null
    /**
     * Whether the quick options are expanded; it survives later savedOptions emissions, so a new
     * list is shown expanded or collapsed as the user last chose.
     */
    private var showingAllOptions: Boolean = false
    private var changeOfferLayout: ConstraintLayout? = null
    private var gvTitleLayout: RelativeLayout? = null
    private var unlockResultText: TextView? = null
    /**
     * Copy of the latest other-options list, kept so the refreshOfferFlags observer can update
     * offer flags on the same objects the adapter holds.
     */
    private val otherPaymentModes = arrayListOf<PaymentMode>()
    /**
     * Cleared and refilled on every savedOptions emission; stays empty when the emitted list is
     * null or empty.
     */
    private val savedCardList = arrayListOf<PaymentMode>()
    /**
     * Comes from the view model's checkoutScreenId LiveData and is passed to the screen-loaded
     * analytics event; it is null if other options arrive before any id.
     */
    private var checkoutScreenId: Long? = null

    companion object {
        /**
         * Applies offer state to the screen. When the caller asks to hide the remove-offer layout
         * or the selected offer is valid, it filters quick options by the user's offer and shows
         * the change-offer banner with a title built from the applied offers; otherwise it clears
         * offer flags on all other options, republishes them, hides the banner and restores the
         * unfiltered quick list unless the transaction is a retry.
         */
        fun updateOfferState(paymentOptionsFragment: PaymentOptionsFragment, hideRemoveOfferLayout: Boolean) {
            // Example: hideRemoveOfferLayout false with a selected offer whose isValid() is false
            // takes the else branch; a null selected offer takes it too, since isValid() == true
            // is then false.
            if (hideRemoveOfferLayout || (InternalConfig.INSTANCE.getSelectedOfferInfo() != null && InternalConfig.INSTANCE.getSelectedOfferInfo()?.isValid() == true)) {
                val userSelectedOfferInfo = InternalConfig.INSTANCE.getUserSelectedOfferInfo()
                if (userSelectedOfferInfo != null) {
                    val newList =
                        OfferFilterManager.filterPaymentMode(userSelectedOfferInfo, paymentOptionsFragment.paymentModeList)
                    // An empty filtered list means no saved option suits the offer; clearing
                    // savedOptions makes the saved-options observer hide the quick options
                    // section.
                    if (newList.isNotEmpty()) {
                        paymentOptionsFragment.viewModel?.updateQuickOptions(newList)
                    } else {
                        paymentOptionsFragment.viewModel?.apply {
                            hasQuickOptions = false
                            savedOptions.value = null
                        }
                    }
                }
                // Shown before the title is worked out; the zero-offer case below hides it again.
                paymentOptionsFragment.changeOfferLayout?.visibility = View.VISIBLE

                // distinct offers currently applied
                val offerKeys: HashSet<String> = hashSetOf()
                val selectedOfferInfo = InternalConfig.INSTANCE.getSelectedOfferInfo()
                val offerMap = selectedOfferInfo?.getOfferMap()
                // Counts distinct offerKey values rather than map entries: two entries sharing a
                // key count once, and entries with a null offerKey are skipped.
                offerMap?.values?.forEach { offerData ->
                    offerData.offerKey?.let { offerKeys.add(it) }
                }
                val size = offerKeys.size
                when {
                    // With three distinct keys the title becomes the applied-offers string
                    // formatted with "3", and the description line is hidden since no single offer
                    // describes all of them.
                    size > 1 -> {
                        paymentOptionsFragment.offerTitleText?.text = paymentOptionsFragment.requireContext()
                            .getString(R.string.payu_offer_applied_text, size.toString())
                        paymentOptionsFragment.offerDiscText?.visibility = View.GONE
                    }

                    size == 1 -> {
                        // Exactly one distinct key implies the map has at least one entry, so
                        // keys.first() does not throw; title and description are taken from the
                        // map's first entry.
                        val offerKey =
                            InternalConfig.INSTANCE.getSelectedOfferInfo()?.getOfferMap()?.keys?.first()
                        paymentOptionsFragment.offerTitleText?.text =
                            InternalConfig.INSTANCE.getSelectedOfferInfo()?.getOfferMap()?.get(offerKey)?.title
                        paymentOptionsFragment.offerDiscText?.visibility = View.VISIBLE
                        paymentOptionsFragment.offerDiscText?.text =
                            InternalConfig.INSTANCE.getSelectedOfferInfo()?.getOfferMap()?.get(offerKey)
                                ?.description
                    }

                    else -> {
                        // Reached when no entry carries an offerKey, for example when
                        // hideRemoveOfferLayout is true but no offer is selected, so the banner
                        // shown above is hidden again.
                        paymentOptionsFragment.changeOfferLayout?.visibility = View.GONE
                    }
                }

                // The details link appears only for SKU offers; tapping it reaches
                // showOfferDetails through onClick.
                if (InternalConfig.INSTANCE.getSelectedOfferInfo()?.isSkuOffer() == true) {
                    paymentOptionsFragment.offerDetailsText?.visibility = View.VISIBLE
                } else {
                    paymentOptionsFragment.offerDetailsText?.visibility = View.GONE
                }
            } else {
                // Without a valid offer, every other option loses its offer flag, and reassigning
                // otherOptions makes its observer build a new adapter with those flags.
                paymentOptionsFragment.viewModel?.otherOptionsList?.forEach { paymentOption ->
                    paymentOption.setOfferValid(false)
                }
                paymentOptionsFragment.viewModel?.otherOptions?.value = paymentOptionsFragment.viewModel?.otherOptionsList
                paymentOptionsFragment.changeOfferLayout?.visibility = View.GONE
                // During a retry the quick options are left as they are instead of being reset to
                // paymentModeList.
                if (!InternalConfig.INSTANCE.isRetryTxn()) {
                    paymentOptionsFragment.viewModel?.updateQuickOptions(paymentOptionsFragment.paymentModeList)
                }
            }
        }
    }

    /**
     * Each lifecycle callback in this class logs its event name through AnalyticsUtils with the
     * same first tag argument; the creation callbacks also log whether a saved state was restored.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        AnalyticsUtils.logLifecycleEvent(context, "d0", "onAttach")
    }

    /**
     * Dispatches clicks by view id; ids with no branch are ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvViewAll -> {
                // requireActivity throws when detached, so the activity is checked first, and
                // nothing is redrawn while it is finishing or destroyed.
                if (activity != null && !requireActivity().isDestroyed && !requireActivity().isFinishing) {
                    // The click expands when the link currently reads "view all" and collapses
                    // otherwise; showQuickOptions then swaps the label, so the next click reverses
                    // it.
                    showingAllOptions =
                        viewAllText?.text.toString() == context?.getString(R.string.payu_view_all)
                    viewModel?.savedOptions?.value?.let { list ->
                        showQuickOptions(list, showingAllOptions)
                    }
                    AnalyticsUtils.logCheckoutL1CTAClickEvent(
                        requireActivity().applicationContext,
                        "View All",
                        "Quick Options"
                    )
                }
                // Runs even when the guard above fails, so the change-offer view is always hidden
                // after this click.
                viewModel?.showChangeOfferView(false)
            }

            // Removing the offer clears the user's choice, hides the change-offer view and resets
            // offer details in that order, then revalidates the currently selected option, if any,
            // so the screen reflects the option without the offer.
            R.id.tvRemoveOfferButton -> {
                InternalConfig.INSTANCE.setUserSelectedOfferInfo(null)

                viewModel?.showChangeOfferView(false)

                viewModel?.resetOfferDetails()

                viewModel?.let { vm ->
                    val paymentOption = vm.selectedPaymentOption
                    if (paymentOption != null) {
                        // otherParams that is null or not a HashMap gives no pg and no bank code.
                        val pg =
                            Utils.getValueFromPaymentOption(
                                "pg",
                                paymentOption.otherParams as? HashMap<String, Any?>
                            ) as String?
                        val bankCode =
                            Utils.getValueFromPaymentOption(
                                "bankCode",
                                paymentOption.otherParams as? HashMap<String, Any?>
                            ) as String?
                        val offerCategory = Utils.getCategoryForOffer(pg)
                        // A card token is passed only when the selected option is a
                        // SavedCardOption; other option types send null.
                        vm.validateOfferDetails(
                            offerCategory,
                            bankCode,
                            (vm.selectedPaymentOption as? SavedCardOption)?.cardToken,
                            paymentOption,
                            true
                        )
                    }
                }
            }

            R.id.tvGvUnlockSavedOptionsResultInfo -> {
                // Asks the host to show a bottom sheet by posting the layout id with a null second
                // element.
                viewModel?.showBottomSheet?.value = Pair(R.layout.global_vault_info_bottomsheet, null)
            }

            // The phone number text and the settings icon open the same settings screen.
            R.id.tvGlobalVaultPhoneNumber, R.id.ivGvSettings -> viewModel?.openGlobalVaultSettings()
            R.id.tvOfferDetails -> {
                viewModel?.showOfferDetails(true)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context?.apply {
            AnalyticsUtils.logLifecycleEvent(
                this,
                "d0",
                "onCreate",
                "isRestored=${(savedInstanceState != null)}"
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        context?.apply {
            AnalyticsUtils.logLifecycleEvent(
                this,
                "d0",
                "onCreateView",
                "isRestored=${(savedInstanceState != null)}"
            )
        }
        // Inflates with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        return inflater.inflate(R.layout.checkout_payment_options, container, false)
    }

    override fun onDestroy() {
        context?.apply {
            AnalyticsUtils.logLifecycleEvent(this, "d0", "onDestroy")
        }
        super.onDestroy()
    }

    /**
     * Nulls the cached views, adapter and listeners so the fragment, which can outlive its view,
     * no longer references them; viewModel is kept.
     */
    override fun onDestroyView() {
        context?.apply {
            AnalyticsUtils.logLifecycleEvent(this, "d0", "onDestroyView")
        }
        quickOptionLayout = null
        savedOptionsGvResultLayout = null
        otherOptionsLayout = null
        gvUnlockInfoIcon = null
        gvSettingsIcon = null
        unlockSavedOptionsLayout = null
        quickOptionsRecycler = null
        otherOptionsRecycler = null
        checkoutOptionsLayout = null
        viewAllText = null
        siSummaryTitle = null
        offerTitleText = null
        offerDetailsText = null
        offerDiscText = null
        removeOfferText = null
        changeOfferLayout = null
        gvTitleLayout = null
        unlockResultText = null
        recommendedOptionsRecycler = null
        gvPhoneNumberText = null
        recommendedOptionLayout = null
        paymentModeList = null
        phoneSettingLayout = null
        offerResultListener = null
        bottomSheetResultListener = null
        quickOptionsAdapter = null
        manageOptionIcon = null
        tpvInfoText = null
        tpvSummaryLayout = null
        siSummaryLayout = null
        super.onDestroyView()
    }

    override fun onDetach() {
        context?.apply {
            AnalyticsUtils.logLifecycleEvent(this, "d0", "onDetach")
        }
        super.onDetach()
    }

    override fun onPause() {
        context?.apply {
            AnalyticsUtils.logLifecycleEvent(this, "d0", "onPause")
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        context?.apply {
            AnalyticsUtils.logLifecycleEvent(this, "d0", "onResume")
        }
    }

    override fun onStart() {
        super.onStart()
        context?.apply {
            AnalyticsUtils.logLifecycleEvent(this, "d0", "onStart")
        }
    }

    override fun onStop() {
        context?.apply {
            AnalyticsUtils.logLifecycleEvent(this, "d0", "onStop")
        }
        super.onStop()
    }

    /**
     * Binds views and click listeners first, then resolves the view model, and registers observers
     * last so any value they receive finds the views already bound.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.apply {
            AnalyticsUtils.logLifecycleEvent(
                this,
                "d0",
                "onViewCreated",
                "isRestored=${(savedInstanceState != null)}"
            )
        }
        val svCheckoutOptions = view.findViewById<ScrollView>(R.id.svCheckoutOptions)
        val linearLayout = view.findViewById<ConstraintLayout>(R.id.ll_quick_options)

        quickOptionLayout = view.findViewById(R.id.rlQuickOptionLayout)
        savedOptionsGvResultLayout = view.findViewById(R.id.llSavedOptionsGlobalVaultResult)
        otherOptionsLayout = view.findViewById(R.id.ll_other_options)
        unlockSavedOptionsLayout = view.findViewById(R.id.clUnlockSavedOptions)
        quickOptionsRecycler = view.findViewById(R.id.rv_quick_options)
        // Starts horizontal, but setQuickOptions installs a vertical manager each time it runs.
        quickOptionsRecycler?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        otherOptionsRecycler = view.findViewById(R.id.rv_other_options)
        otherOptionsRecycler?.layoutManager = LinearLayoutManager(context)
        gvUnlockInfoIcon = view.findViewById(R.id.tvGvUnlockSavedOptionsResultInfo)
        gvUnlockInfoIcon?.setOnClickListener(this)
        gvSettingsIcon = view.findViewById(R.id.ivGvSettings)
        gvSettingsIcon?.setOnClickListener(this)
        gvTitleLayout = view.findViewById(R.id.rlGlobalVaultTitle)
        unlockResultText = view.findViewById(R.id.tvUnlockSavedOptionsResult)
        checkoutOptionsLayout = view.findViewById(R.id.rlCheckoutOptions)
        viewAllText = view.findViewById(R.id.tvViewAll)
        viewAllText?.setOnClickListener(this)
        // The checkout options block stays hidden until the otherOptions observer receives a
        // non-null list.
        checkoutOptionsLayout?.visibility = View.GONE
        siSummaryTitle = view.findViewById(R.id.tv_si_summary_title)
        offerTitleText = view.findViewById(R.id.tvOfferTitle)
        offerDetailsText = view.findViewById(R.id.tvOfferDetails)
        offerDiscText = view.findViewById(R.id.tvOfferDisc)
        removeOfferText = view.findViewById(R.id.tvRemoveOfferButton)
        changeOfferLayout = view.findViewById(R.id.changeOfferOption)
        removeOfferText?.setOnClickListener(this)
        recommendedOptionsRecycler = view.findViewById(R.id.rvrecommendedoptions)
        timerText = view.findViewById(R.id.tvTimer)
        gvPhoneNumberText = view.findViewById(R.id.tvGlobalVaultPhoneNumber)
        gvPhoneNumberText?.setOnClickListener(this)
        recommendedOptionLayout = view.findViewById(R.id.inrecommendedoption)
        recommendedOptionLayout?.setOnClickListener(this)
        offerDetailsText?.setOnClickListener(this)
        recommendedOptionsRecycler?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        phoneSettingLayout = view.findViewById(R.id.phonesettinglayout)
        manageOptionIcon = view.findViewById(R.id.ivManageOption)
        tpvInfoText = view.findViewById(R.id.tvTpvInfo)
        tpvSummaryLayout = view.findViewById(R.id.tpv_summary_layout)
        siSummaryLayout = view.findViewById(R.id.siSummary)
        // Opens the saved-options management screen with the current saved list in its arguments;
        // the icon's visibility is decided by the savedOptions observer.
        manageOptionIcon?.setOnClickListener {
            val savedOptions = viewModel?.savedOptions?.value
            val manageFragment: Fragment = SavedOptionsFragment()
            val bundle = Bundle()
            bundle.putParcelableArrayList("PayUSavedCards", savedOptions)
            manageFragment.arguments = bundle
            viewModel?.loadFragment(manageFragment, null, null)
        }
        // Scoped to the activity, so the same CheckoutViewModel instance is shared with the
        // activity and other fragments it hosts; with no activity it throws rather than continuing
        // without a view model.
        val checkoutViewModel = activity?.let { ViewModelProvider(it).get(CheckoutViewModel::class.java) }
            ?: throw Exception("Invalid Activity")
        viewModel = checkoutViewModel
        // name of the screen currently shown
        checkoutViewModel.currentScreen.value = "L1 Checkout Screen"
        observeViewModel()
    }

    /**
     * Chooses how many quick options to show. With 2 or fewer the whole list is shown and the link
     * hidden; with 5 and viewAll true all 5 are shown under "view less"; with 5 and viewAll false
     * only the first 2 are shown under "view all".
     */
    private fun showQuickOptions(list: ArrayList<PaymentMode>, viewAll: Boolean) {
        if (list.size <= 2) {
            setQuickOptions(list)
            viewAllText?.visibility = View.GONE
        } else if (viewAll) {
            setQuickOptions(list)
            viewAllText?.text = context?.getString(R.string.payu_view_less)
            viewAllText?.visibility = View.VISIBLE
        } else {
            // take(2) returns a List, so it is copied into a new ArrayList for the adapter.
            setQuickOptions(ArrayList(list.take(2)))
            viewAllText?.text = context?.getString(R.string.payu_view_all)
            viewAllText?.visibility = View.VISIBLE
        }
    }

    /**
     * Makes the quick options section visible in place of the unlock prompt and shows the given
     * list, reusing the existing adapter when there is one.
     */
    private fun setQuickOptions(showQuickOptionsList: ArrayList<PaymentMode>) {
        unlockSavedOptionsLayout?.visibility = View.GONE
        quickOptionLayout?.visibility = View.VISIBLE

        quickOptionsRecycler?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        if (quickOptionsAdapter == null) {
            quickOptionsAdapter = QuickOptionsAdapter(showQuickOptionsList, this)
        } else {
            quickOptionsAdapter?.setQuickOptionList(showQuickOptionsList)
        }
        // Setting the adapter again also attaches a newly created adapter after
        // quickOptionsAdapter was reset to null.
        quickOptionsRecycler?.adapter = quickOptionsAdapter
    }

    /**
     * Registers every observer against viewLifecycleOwner, so they stop when the view is destroyed
     * and a new set is added for the next view.
     */
    private fun observeViewModel() {
        // Rebuilds the quick options section whenever the saved options change, then refreshes the
        // stored-token details.
        viewModel?.savedOptions?.observe(viewLifecycleOwner) { list ->
            savedCardList.clear()
            // The manage icon shows only when Utils' check on the list returns true, independent
            // of whether the list is then shown.
            manageOptionIcon?.visibility =
                if (Utils.isListHasItemsWithoutSodexoAndClw(list)) View.VISIBLE else View.GONE
            if (!list.isNullOrEmpty()) {
                quickOptionLayout?.visibility = View.VISIBLE
                quickOptionsRecycler?.visibility = View.VISIBLE
                savedCardList.addAll(list)
                gvTitleLayout?.visibility = View.VISIBLE
                // With a user-selected offer the old adapter is discarded so the filtered list is
                // shown through a new adapter.
                if (InternalConfig.INSTANCE.getUserSelectedOfferInfo() != null) {
                    quickOptionsAdapter = null
                }
                showQuickOptions(list, showingAllOptions)
                // These events report lastSavedOptionIndex, gvTokenPresent, gvResultsHidden and
                // savedCardCount as they stand before this emission updates the token flag and
                // count below.
                AnalyticsUtils.logGvDataShown(
                    requireContext(),
                    "GV Data Shown",
                    lastSavedOptionIndex,
                    gvTokenPresent,
                    gvResultsHidden,
                    savedCardCount
                )
                AnalyticsUtils.logGVDataForKibana(
                    requireContext(),
                    "GV Data Shown",
                    lastSavedOptionIndex,
                    savedCardCount,
                    gvResultsHidden,
                    gvTokenPresent
                )
            } else {
                // A null or empty list hides the section together with its view-all link and
                // title.
                quickOptionLayout?.visibility = View.GONE
                quickOptionsRecycler?.visibility = View.GONE
                viewAllText?.visibility = View.GONE
                gvTitleLayout?.visibility = View.GONE
            }
            // The stored pair holds the user token first and the phone number second; when a token
            // exists the number is shown and the saved count recorded.
            val userToken = Utils.getGlobalVaultStoredUserToken(requireContext()).first
            if (!userToken.isNullOrEmpty()) {
                val storedUserToken = Utils.getGlobalVaultStoredUserToken(requireContext())
                gvPhoneNumberText?.text = storedUserToken.second
                gvTokenPresent = true
                if (!list.isNullOrEmpty()) {
                    savedCardCount = list.size
                }
            }
        }

        // On logout, hides the unlock result for SI transactions or the phone settings otherwise,
        // refreshes other options, hides vault results, then requests quick-pay data again using
        // the stored token and number, with empty strings for missing values.
        viewModel?.logoutGlobalVault?.observe(viewLifecycleOwner) {
            viewModel?.let { vm ->
                if (Utils.isSiTxn()) {
                    vm.showUnlockSavedOptionsResult.value = false
                } else {
                    vm.showPhoneSettings.value = false
                }
                val storedUserToken = Utils.getGlobalVaultStoredUserToken(vm.appContext)
                vm.refreshOtherOptions.value = true
                vm.hideGlobalVaultResult.value = true
                val params = HashMap<String, String>()
                params["userToken"] = storedUserToken.first ?: ""
                params["merchantid"] = vm.merchantId
                params["mobileNumber"] = storedUserToken.second ?: ""
                // When apiLayer is null no request is sent, but the views below are still hidden
                // and the click is still logged.
                SdkUiInitializer.apiLayer?.fetchGvQuickPay(params, false, GvQuickPayCallback(vm))
            }
            savedOptionsGvResultLayout?.visibility = View.GONE
            unlockResultText?.visibility = View.GONE
            gvUnlockInfoIcon?.visibility = View.GONE
            AnalyticsUtils.logData(requireContext(), "GV Logout Clicked", HashMap())
        }

        // Each emission re-runs updateOfferState with the emitted flag as hideRemoveOfferLayout.
        viewModel?.offerSelected?.observe(viewLifecycleOwner) { hideRemoveOfferLayout ->
            updateOfferState(this, hideRemoveOfferLayout)
        }

        // True shows the no-saved-options message in the result area; false hides the result area
        // and shows the quick options again.
        viewModel?.showNoSavedOptions?.observe(viewLifecycleOwner) { noSavedOptions ->
            if (noSavedOptions) {
                unlockResultText?.visibility = View.VISIBLE
                unlockResultText?.text = context?.getString(R.string.payu_no_saved_options)
                savedOptionsGvResultLayout?.visibility = View.VISIBLE
            } else {
                savedOptionsGvResultLayout?.visibility = View.GONE
                quickOptionLayout?.visibility = View.VISIBLE
                quickOptionsRecycler?.visibility = View.VISIBLE
                unlockResultText?.visibility = View.GONE
            }
        }

        // Opens the full saved-cards screen with the current saved list, asks it to hide the
        // add-card option and records where it was opened from; false values and a finishing
        // activity do nothing.
        viewModel?.showAllSavedCards?.observe(viewLifecycleOwner) { showAll ->
            if (showAll && activity != null && !requireActivity().isDestroyed && !requireActivity().isFinishing) {
                val savedOptions = viewModel?.savedOptions?.value
                val initiatedFrom = context?.getString(R.string.payu_view_all)
                val savedCardsFragment: Fragment = SavedCardFragment()
                val bundle = Bundle()
                bundle.putParcelableArrayList("PayUSavedCards", savedOptions)
                bundle.putBoolean("should_hide_add_card", true)
                bundle.putString("initiated_from", initiatedFrom)
                savedCardsFragment.arguments = bundle
                viewModel?.loadFragment(savedCardsFragment, null, null)
                AnalyticsUtils.logCheckoutL1CTAClickEvent(
                    requireActivity().applicationContext,
                    "Manage Cards",
                    "Quick Options"
                )
            }
        }

        // Keeps the unfiltered quick list that updateOfferState filters and restores.
        viewModel?.quickPaymentModes?.observe(viewLifecycleOwner) { paymentModes ->
            paymentModeList = paymentModes
        }

        // Null hides the other-options section; a list is copied into otherPaymentModes, the block
        // is shown and a new adapter is built each time, then screen-loaded analytics is logged
        // with the current checkoutScreenId.
        viewModel?.otherOptions?.observe(viewLifecycleOwner) { otherPaymentOptions ->
            if (otherPaymentOptions == null) {
                otherOptionsLayout?.visibility = View.GONE
            } else {
                otherOptionsLayout?.visibility = View.VISIBLE
                otherPaymentModes.clear()
                otherPaymentModes.addAll(otherPaymentOptions)
                checkoutOptionsLayout?.visibility = View.VISIBLE
                otherOptionsRecycler?.adapter =
                    OtherPaymentOptionsAdapter(this, this, otherPaymentOptions, childFragmentManager, this)
                context?.let {
                    AnalyticsUtils.logCheckoutScreenLoadedEvent(it, checkoutScreenId)
                }
            }
        }

        // Builds the recommended tiles, skipped entirely for SI transactions or a null list; the
        // list may start with a tile inviting the user to unlock saved options or offers.
        viewModel?.recommendedOptions?.observe(viewLifecycleOwner) { offerList ->
            if (offerList != null && !Utils.isSiTxn()) {
                val apiConfig = SdkUiInitializer.apiLayer?.config
                // Stops early when recommended options are disabled and neither quick pay nor
                // personalised offers are available; a null config does not stop here.
                if (apiConfig != null && !apiConfig.enableREOptions &&
                    !InternalConfig.INSTANCE.isQuickPayEnabled() &&
                    !InternalConfig.INSTANCE.isUserPersonalizedOffersAvailable()
                ) {
                    return@observe
                }
                val recommendedList = ArrayList<PaymentMode>()
                // title and sub text of the tile asking the user to unlock saved options and offers
                val unlockTileText: Pair<String, String?>? = viewModel?.let { vm ->
                    when {
                        // The tile text is chosen in order: quick pay with offers and personalised
                        // offers, then personalised offers without quick pay, then quick pay alone
                        // with a sub text; otherwise there is no tile.
                        InternalConfig.INSTANCE.isQuickPayEnabled() && InternalConfig.INSTANCE.isOfferEnabled() &&
                                InternalConfig.INSTANCE.isUserPersonalizedOffersAvailable() ->
                            Pair(vm.appContext.getString(R.string.payu_unlock_your_saved_options_and_more_offers), null)

                        !InternalConfig.INSTANCE.isQuickPayEnabled() && InternalConfig.INSTANCE.isOfferEnabled() &&
                                InternalConfig.INSTANCE.isUserPersonalizedOffersAvailable() ->
                            Pair(vm.appContext.getString(R.string.payu_unlock_more_offers_for_you), null)

                        InternalConfig.INSTANCE.isQuickPayEnabled() ->
                            Pair(
                                vm.appContext.getString(R.string.payu_unlock_saved_options),
                                vm.appContext.getString(R.string.payu_view_your_saved)
                            )

                        else -> null
                    }
                }
                val userToken = Utils.getGlobalVaultStoredUserToken(requireContext()).first
                // The unlock tile is added only when no user token is stored; once a token exists
                // the user has already unlocked, so only offers can appear.
                if (userToken.isNullOrEmpty() &&
                    (InternalConfig.INSTANCE.isQuickPayEnabled() || InternalConfig.INSTANCE.isUserPersonalizedOffersAvailable()) &&
                    unlockTileText != null
                ) {
                    // Built as a PaymentMode with one empty PaymentOption and the vault and
                    // unlock-tile flags set, so the adapter and click handler can tell it apart
                    // from real payment modes.
                    val unlockMode = PaymentMode()
                    unlockMode.setName(unlockTileText.first)
                    unlockMode.setL1OptionSubText(unlockTileText.second)
                    val optionDetail = ArrayList<PaymentOption>()
                    optionDetail.add(PaymentOption())
                    unlockMode.setOptionDetail(optionDetail)
                    unlockMode.setGlobalVaultPaymentMode(true)
                    unlockMode.setUnlockOptionsTile(true)
                    recommendedList.add(unlockMode)
                }
                // Recommended offers are appended after the unlock tile only when the config
                // enables them.
                if (SdkUiInitializer.apiLayer?.config?.enableREOptions == true) {
                    recommendedList.addAll(offerList)
                }
                if (recommendedList.isEmpty()) {
                    recommendedOptionLayout?.visibility = View.GONE
                } else {
                    recommendedOptionLayout?.visibility = View.VISIBLE
                    // Example: unlock tile plus two offers gives a size of 3 and an index of 2.
                    lastSavedOptionIndex = recommendedList.size - 1
                }
                // A new adapter is built for every emission, with taps handled by
                // PaymentModeTileClick bound to this fragment.
                val recommendedAdapter = if (viewModel != null) RecommendedOptionAdapter(recommendedList) else null
                recommendedOptionsRecycler?.adapter = recommendedAdapter
                recommendedAdapter?.setOnItemClickListener(PaymentModeTileClick(this))
            }
        }

        // Redraws the existing other-options adapter so it picks up changes made to its items in
        // place.
        viewModel?.refreshOtherOptions?.observe(viewLifecycleOwner) {
            otherOptionsRecycler?.adapter?.notifyDataSetChanged()
        }

        // Only true acts; once hidden, the title and result area stay hidden until another
        // observer shows them.
        viewModel?.hideGlobalVaultResult?.observe(viewLifecycleOwner) { hide ->
            if (hide) {
                gvTitleLayout?.visibility = View.GONE
                savedOptionsGvResultLayout?.visibility = View.GONE
                gvResultsHidden = true
            }
        }

        viewModel?.showPhoneSettings?.observe(viewLifecycleOwner) { show ->
            if (show) {
                phoneSettingLayout?.visibility = View.VISIBLE
            } else {
                phoneSettingLayout?.visibility = View.GONE
            }
        }

        // TPV tiles reuse the recommended layout and recycler, so whichever of this observer and
        // the recommended observer runs last decides the recycler's adapter.
        viewModel?.showTpvDetails?.observe(viewLifecycleOwner) { showTpv ->
            if (showTpv) {
                recommendedOptionLayout?.visibility = View.VISIBLE
                tpvSummaryLayout?.visibility = View.VISIBLE
                tpvInfoText?.text = requireContext().getString(R.string.payu_tpv_info_summary)
                val tiles = viewModel?.tpvTiles() ?: arrayListOf()
                recommendedOptionsRecycler?.adapter = HorizontalTilesAdapter(tiles)
            }
        }

        // Only true acts, clearing the payment-option-selected flag in InternalConfig; false
        // changes nothing.
        viewModel?.resetPaymentOptionSelected?.observe(viewLifecycleOwner) { reset ->
            if (reset) {
                InternalConfig.INSTANCE.setPaymentOptionSelected(false)
            }
        }

        // The consent sheet is shown only when getContentIfNotHandled returns true, and
        // showRewardsConsentSheet adds its own checks.
        viewModel?.showRewardsConsent?.observe(viewLifecycleOwner) { event ->
            if (event.getContentIfNotHandled() == true) {
                showRewardsConsentSheet()
            }
        }

        viewModel?.showUnlockSavedOptionsResult?.observe(viewLifecycleOwner) { show ->
            if (show) {
                unlockResultText?.visibility = View.VISIBLE
                savedOptionsGvResultLayout?.visibility = View.VISIBLE
            } else {
                unlockResultText?.visibility = View.GONE
                savedOptionsGvResultLayout?.visibility = View.GONE
            }
        }

        viewModel?.errorSnackBar?.observe(viewLifecycleOwner) {
            // Shows the emitted message, or a generic "try another payment" text when the second
            // element is null.
            if (it.first.getContentIfNotHandled() == true) {
                ViewUtils.showSnackBar(
                    it.second ?: requireContext().getString(R.string.payu_please_try_another_payment),
                    R.drawable.verification,
                    requireActivity(),
                    R.color.payu_color_FCE9E9
                )
            }
        }

        // Shows the load-and-pay sheet for the emitted card option; nothing is shown when the
        // option, its balance or a numeric checkout amount is missing.
        viewModel?.showLoadAndPayBottomSheet?.observe(viewLifecycleOwner) {
            if (it.first.getContentIfNotHandled() == true) {
                val sodexoCardOption = it.second
                val loadAndPayListener = SodexoAmountHandler(sodexoCardOption, this)
                if (sodexoCardOption != null) {
                    val balance = sodexoCardOption.balance
                    // The amount string is parsed to check it is numeric and then passed on as
                    // text, e.g. "100" becomes 100.0 and is sent as "100.0".
                    val amount = SdkUiInitializer.apiLayer?.payUPaymentParams?.amount?.toDoubleOrNull()
                    if (balance != null && amount != null) {
                        val handler = ClwBottomSheetHandler(
                            context,
                            loadAndPayListener,
                            sodexoCardOption.bankName,
                            balance,
                            amount.toString()
                        )
                        val bottomSheet =
                            RoundedCornerBottomSheet.newInstance(R.layout.load_and_pay_bottom_sheet, handler)
                        if (childFragmentManager != null) {
                            bottomSheet.show(childFragmentManager, "bottomSheetFragment")
                        }
                    }
                }
            }
        }

        // Forwards the event's content to showChangeOfferView; removeOffer and
        // showOfferNotAvailableSnackBar post here.
        viewModel?.offerViewVisibility?.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { showOfferView ->
                viewModel?.showChangeOfferView(showOfferView)
            }
        }

        // A true result tells both stored validation listeners the offer was accepted and shows
        // the offer-applied dialog for the selected option.
        viewModel?.offerValidated?.observe(viewLifecycleOwner) { event ->
            if (event.getContentIfNotHandled() == true) {
                offerResultListener?.onValidateOfferResponse(true)
                bottomSheetResultListener?.onValidateResultListener(true)
                OfferAppliedDialog(requireContext()).showOfferApplied(viewModel?.selectedPaymentOption)
            }
        }

        // Each mode with a known type is flagged as having an offer only when a user-selected
        // offer exists and its type qualifies; modes with a null type keep their flag, and no
        // redraw is triggered here.
        viewModel?.refreshOfferFlags?.observe(viewLifecycleOwner) {
            otherPaymentModes.forEach { paymentMode ->
                val type = paymentMode.getType()
                if (type != null) {
                    paymentMode.setOfferValid(
                        InternalConfig.INSTANCE.getUserSelectedOfferInfo() != null &&
                                Utils.isOfferAvailableInPaymentType(type)
                    )
                }
            }
        }

        viewModel?.offerNotApplicable?.observe(viewLifecycleOwner) {
            // Tells the offer listener validation failed; a snackbar appears only when selected
            // offer info exists, using its failure reason or a generic not-applicable text.
            if (it.first.getContentIfNotHandled() == true) {
                offerResultListener?.onValidateOfferResponse(false)
                if (InternalConfig.INSTANCE.getSelectedOfferInfo() != null) {
                    val failureReason = InternalConfig.INSTANCE.getSelectedOfferInfo()?.getFailureReason()
                        ?: requireContext().getString(R.string.payu_offer_not_applicable_on_this)
                    ViewUtils.showSnackBar(
                        failureReason,
                        R.drawable.verification,
                        requireActivity(),
                        R.color.payu_color_FCE9E9
                    )
                }
            }
        }

        // Any emitted summary shows the SI summary block with that text.
        viewModel?.siSummaryText?.observe(viewLifecycleOwner) { summary ->
            siSummaryLayout?.visibility = View.VISIBLE
            siSummaryTitle?.visibility = View.VISIBLE
            siSummaryTitle?.text = summary
        }

        // Shows the phone number and timer when either a token is stored or the timer text is
        // non-empty, while the settings icon and gvTokenPresent depend on the token alone.
        viewModel?.gvTimerText?.observe(viewLifecycleOwner) { timer ->
            val userToken = Utils.getGlobalVaultStoredUserToken(requireContext()).first
            if (!userToken.isNullOrEmpty() || !timer.isNullOrEmpty()) {
                val storedUserToken = Utils.getGlobalVaultStoredUserToken(requireContext())
                gvPhoneNumberText?.text = storedUserToken.second
                timerText?.text = timer
                gvSettingsIcon?.visibility =
                    if (!Utils.getGlobalVaultStoredUserToken(requireContext()).first.isNullOrEmpty()) View.VISIBLE else View.GONE
                phoneSettingLayout?.visibility = View.VISIBLE
                gvTokenPresent = !Utils.getGlobalVaultStoredUserToken(requireContext()).first.isNullOrEmpty()
            }
        }

        // Stored for the screen-loaded analytics event in the otherOptions observer.
        viewModel?.checkoutScreenId?.observe(viewLifecycleOwner) {
            checkoutScreenId = it
        }
    }

    override fun showOfferView(hideRemoveOfferLay: Boolean) {
        viewModel?.showChangeOfferView(hideRemoveOfferLay)
    }

    /**
     * Posts the inverse of the flag, so removeOffer(true) ends with showChangeOfferView(false)
     * through the offerViewVisibility observer.
     */
    override fun removeOffer(hideRemoveOfferLay: Boolean) {
        viewModel?.offerViewVisibility?.value = Event(!hideRemoveOfferLay)
    }

    /**
     * With a selected offer, posts a false validation result, a not-applicable event that shows
     * the failure snackbar, and a request to hide the offer view; with none it does nothing.
     */
    override fun showOfferNotAvailableSnackBar() {
        viewModel?.apply {
            if (InternalConfig.INSTANCE.getSelectedOfferInfo() != null) {
                offerValidated.value = Event(false)
                offerNotApplicable.value = Pair(Event(true), null)
                offerViewVisibility.value = Event(false)
            } else return
        }
    }

    override fun onItemClick(paymentOption: PaymentMode) {
        viewModel?.onQuickOptionClicked(paymentOption)
    }

    override fun setSelectedPaymentMode(paymentMode: PaymentMode) {
        viewModel?.selectedPaymentMode = paymentMode
    }

    override fun otherOptionSelected(otherPaymentMode: PaymentMode) {
        viewModel?.onOtherOptionSelected(otherPaymentMode)
    }

    /**
     * A UPI intent option is selected straight away only when offers are disabled; other types and
     * offer-enabled cases are left alone.
     */
    override fun updateSelectedPaymentOption(paymentOption: PaymentOption) {
        if (paymentOption.paymentType == PaymentType.UPI_INTENT) {
            if (!InternalConfig.INSTANCE.isOfferEnabled()) {
                viewModel?.onPaymentOptionSelected(
                    paymentOption,
                    true
                )
            }
        }
    }

    /**
     * resetTotal true restores the base total; otherwise the option's charges are added, with a
     * missing GST value treated as 0.0.
     */
    override fun updateHeaderAmount(paymentOption: PaymentOption, resetTotal: Boolean) {
        if (resetTotal) {
            viewModel?.resetCheckoutTotal()
        } else {
            viewModel?.updateCheckoutTotal(
                additionalCharge = paymentOption.additionalCharge,
                gstValue = paymentOption.gstValue ?: 0.0,
                gstPercentageValue = paymentOption.gstPercentageValue
            )
        }
    }

    /**
     * Same as the overload above, with a null option meaning reset.
     */
    override fun updateHeaderAmount(paymentOption: PaymentOption?) {
        if (paymentOption == null) {
            viewModel?.resetCheckoutTotal()
        } else {
            viewModel?.updateCheckoutTotal(
                additionalCharge = paymentOption.additionalCharge,
                gstValue = paymentOption.gstValue ?: 0.0,
                gstPercentageValue = paymentOption.gstPercentageValue
            )
        }
    }

    /**
     * Keeps the callback for the offerValidated or offerNotApplicable observer, then validates the
     * offer using the category derived from the option's pg and its bank code, without a card
     * token.
     */
    override fun validate(paymentOption: PaymentOption, callback: ValidateOfferResultListener) {
        offerResultListener = callback
        val pg = Utils.getValueFromPaymentOption(
            "pg",
            paymentOption.otherParams as? HashMap<String, Any?>
        ) as String?
        val bankCode =
            Utils.getValueFromPaymentOption(
                "bankCode",
                paymentOption.otherParams as? HashMap<String, Any?>
            ) as String?
        val offerCategory = Utils.getCategoryForOffer(pg)
        viewModel?.validateOfferDetails(
            offerCategory,
            bankCode,
            paymentOption = paymentOption
        )
    }

    /**
     * The callback is stored even when the option is null, but validation runs only for a non-null
     * option and passes just the category and bank code.
     */
    override fun validate(
        paymentOption: PaymentOption?,
        callback: BottomSheetValidateResultListener
    ) {
        bottomSheetResultListener = callback
        if (paymentOption != null) {
            val pg = Utils.getValueFromPaymentOption(
                "pg",
                paymentOption.otherParams as? HashMap<String, Any?>
            ) as String?
            val bankCode =
                Utils.getValueFromPaymentOption(
                    "bankCode",
                    paymentOption.otherParams as? HashMap<String, Any?>
                ) as String?
            val offerCategory = Utils.getCategoryForOffer(pg)
            viewModel?.validateOfferDetails(offerCategory, bankCode)
        }
    }

    override fun validateOffer() {
        viewModel?.validateSelectedOffer()
    }

    /**
     * Shows the rewards consent sheet only when offers and personalised offers are enabled, no
     * consent is stored yet, and both the stored token and phone number are non-empty; each check
     * returns early otherwise.
     */
    private fun showRewardsConsentSheet() {
        viewModel?.let { viewModel ->
            if (!InternalConfig.INSTANCE.isOfferEnabled() || !InternalConfig.INSTANCE.isUserPersonalizedOffersAvailable()) return
            if (Utils.getUserConsent(viewModel.appContext) != null) return
            if (Utils.getGlobalVaultStoredUserToken(viewModel.appContext).first.isNullOrEmpty()) return
            if (Utils.getGlobalVaultStoredUserToken(viewModel.appContext).second.isNullOrEmpty()) return

            // The dismiss listener is created before the sheet exists, so it receives this holder
            // and the built sheet is placed in it afterwards.
            val rewardsSheet = Ref.ObjectRef<RewardsSheet?>()

            val rewardsSheetBuilder = RewardsSheetBuilder(childFragmentManager, logTag)
            rewardsSheetBuilder.title = getString(R.string.payu_unlock_your_personalised_rewards)
            rewardsSheetBuilder.showPositiveButton = true
            rewardsSheetBuilder.positiveCtaText = getString(R.string.payu_confirm)
            rewardsSheetBuilder.negativeCtaText = getString(R.string.payu_skip)
            rewardsSheetBuilder.showNegativeButton = true
            val rewardsDrawable: Drawable? = ContextCompat.getDrawable(requireContext(), R.drawable.payu_rewards)
            if (rewardsDrawable != null) {
                rewardsSheetBuilder.imageDrawable = rewardsDrawable
            }
            // Skipping stores a refusal, so the stored-consent check at the top returns early once
            // that value is read back.
            rewardsSheetBuilder.negativeButtonClickListener = View.OnClickListener {
                Utils.storeUserConsent(requireContext(), false)
            }
            rewardsSheetBuilder.dismissListener = DismissSheetAction(rewardsSheet)
            // Confirming is handled by ConsentHandler bound to this fragment.
            rewardsSheetBuilder.positiveButtonClickListener = ConsentHandler(this)

            val sheet = rewardsSheetBuilder.build(false)
            rewardsSheet.element = sheet
            sheet.show()
        }
    }
}
