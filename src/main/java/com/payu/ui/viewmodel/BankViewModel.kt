package com.payu.ui.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.payu.base.models.EMIOption
import com.payu.base.models.InternalConfig
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentState
import com.payu.base.models.PaymentType
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.utils.Utils

/**
 * State of one bank-list screen (net banking, UPI apps, EMI plans, wallets, or an offer's options), built from
 * the screen's parameter map: "paymentType", "paymentState", "allBanksList", or "offersList" and "isSkuOffer".
 */
class BankViewModel(application: Application, params: Map<String, Any?>) : AndroidViewModel(application) {
    val appContext: Context = application
    private val paymentType = params["paymentType"] as? PaymentType
    @Suppress("UNCHECKED_CAST")
    private val offers = params["offersList"] as? ArrayList<PaymentOption>
    @Suppress("UNCHECKED_CAST")
    var paymentOptionsList: ArrayList<PaymentOption>? = params["allBanksList"] as? ArrayList<PaymentOption>

    var isTopItemSelected = false
    var isItemSelected = false
    var selectedPaymentOption: PaymentOption? = null

    /** A third-level list: an offer's options, or the banks of one EMI kind. */
    val isL3View: Boolean = offers != null || paymentOptionsList?.any { (it as? EMIOption)?.isBankOption == true } == true

    val offerRemoved = MutableLiveData<Boolean>()
    val changeOfferViewEvent = MutableLiveData<Event<Boolean>>()
    val bankList = MutableLiveData<ArrayList<PaymentOption>?>()
    val offerList = MutableLiveData<ArrayList<PaymentOption>?>()
    val skuOfferList = MutableLiveData<ArrayList<PaymentOption>?>()
    val upiCollectVisible = MutableLiveData<Boolean>()
    val tezOmniVisible = MutableLiveData<Boolean>()
    val topBanksVisible = MutableLiveData<Boolean>()
    val allBanksTitle = MutableLiveData<String?>()
    val allBanksIconRes = MutableLiveData<Int?>()
    val summaryText = MutableLiveData<String?>()
    val searchViewHidden = MutableLiveData<Boolean>()
    val searchSectionHidden = MutableLiveData<Boolean>()
    val otmMessageVisible = MutableLiveData<Boolean>()
    val upiCollectOfferVisible = MutableLiveData<Boolean>()
    val offerSectionVisible = MutableLiveData<Boolean>()
    val validateOfferEvent = MutableLiveData<Event<Boolean>>()
    val bankSelectionReset = MutableLiveData<Boolean>()
    val loaderVisible = MutableLiveData<Boolean>()
    val loaderEvent = MutableLiveData<Event<Boolean>>()
    val offerErrorPair = MutableLiveData<Pair<Event<Boolean>, String?>>()
    val emiRefreshRequired = MutableLiveData<Boolean>()

    init {
        if (!offers.isNullOrEmpty()) {
            searchSectionHidden.value = true
            if (params["isSkuOffer"] == true) skuOfferList.value = offers else offerList.value = offers
        } else {
            paymentType?.let { loadPaymentOptions(it) }
        }
    }

    /** Sets every part of the list for the type: offer row, search, UPI collect and OTM rows, titles, the banks. */
    fun loadPaymentOptions(type: PaymentType) {
        val list = paymentOptionsList ?: arrayListOf()
        val isUpi = type == PaymentType.UPI
        offerSectionVisible.value = InternalConfig.selectedOfferInfo != null
        upiCollectVisible.value = isUpi && (Utils.isPaymentOptionAvailable(list, "UPI") || Utils.isPaymentOptionAvailable(list, "UPITPV"))
        tezOmniVisible.value = isUpi && Utils.isPaymentOptionAvailable(list, "TEZOMNI")
        upiCollectOfferVisible.value = isUpi && InternalConfig.userSelectedOfferInfo != null && Utils.isOfferAvailableInPaymentType(type)
        otmMessageVisible.value = isUpi && SdkUiInitializer.apiLayer?.payUPaymentParams?.payUSIParams?.isPreAuthTxn == true
        topBanksVisible.value = type == PaymentType.NB
        searchSectionHidden.value = type != PaymentType.NB
        searchViewHidden.value = list.size < MIN_BANKS_FOR_SEARCH
        allBanksTitle.value = appContext.getString(if (type == PaymentType.NB) R.string.payu_all_banks else R.string.payu_all_options)
        allBanksIconRes.value = Utils.getDefaultDrawable(type)
        SdkUiInitializer.apiLayer?.payUPaymentParams?.payUSIParams?.let {
            summaryText.value = appContext.getString(R.string.payu_si_summary, it.billingAmount ?: "", it.billingCycle?.name ?: "")
        }
        if (type == PaymentType.EMI && (!InternalConfig.noCostEmi.isNullOrEmpty() || !InternalConfig.offerBankListEmi.isNullOrEmpty())) {
            emiRefreshRequired.value = true
        }
        updatePaymentOptions(type)
    }

    /** Posts the current options as the list (the top, other and intent lists are cut from them). */
    fun updatePaymentOptions(type: PaymentType) {
        Utils.bankListOptions = paymentOptionsList
        bankList.value = paymentOptionsList
    }

    /** After the user's offer is removed: the offer applied from it goes too, and the list reloads (an empty one has shown its empty state). */
    fun refreshBankList(resetSelection: Boolean?) {
        if (resetSelection == true) bankSelectionReset.value = true
        if (InternalConfig.userSelectedOfferInfo == null) InternalConfig.selectedOfferInfo = null
        paymentType?.takeIf { !paymentOptionsList.isNullOrEmpty() }?.let { loadPaymentOptions(it) }
    }

    fun showEmptyState() {
        allBanksTitle.value = appContext.getString(R.string.payu_no_options_available)
        searchSectionHidden.value = true
    }

    companion object {
        private const val MIN_BANKS_FOR_SEARCH = 5
    }
}
