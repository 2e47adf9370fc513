/*
 * Holds the LiveData state of EMI selection: picking a bank fills the tenure list, picking a
 * tenure sets the option, the payable amount and the pay button, and the eligibility check and
 * payment go to SdkUiInitializer.apiLayer. The expected order is selectBank, then selectEmi or
 * selectEmiOption, then checkEligibility and pay. The last two do nothing until a tenure has been
 * selected. Eligibility answers are posted because they may arrive on another thread, while every
 * other update sets values directly and so expects the main thread.
 */
package com.payu.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.payu.base.listeners.VerifyServiceListener
import com.payu.base.models.ApiResponse
import com.payu.base.models.EMIOption
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.utils.Utils
import com.payu.ui.model.utils.ViewUtils

/** EMI choice: the bank, its tenures, the eligibility check and the payment; also the tenure field of the card screen. */
class EmiCardViewModel(application: Application) : AndroidViewModel(application) {
    var banks: List<EMIOption> = emptyList()
    val title = MutableLiveData<String>()
    val subtitle = MutableLiveData<String>()
    val bankName = MutableLiveData<String>()
    val bankListVisible = MutableLiveData<Boolean>()
    val tenureListVisible = MutableLiveData<Boolean>()
    val tenureList = MutableLiveData<ArrayList<EMIOption>>()
    val selectedEmi = MutableLiveData<EMIOption>()
    val amount = MutableLiveData<Double>()
    val eligibilityChecked = MutableLiveData<Boolean>()
    val progressVisible = MutableLiveData<Boolean>()
    val errorVisible = MutableLiveData<Boolean>()
    val emiErrorMessage = MutableLiveData<String?>()
    val payEnabled = MutableLiveData<Boolean>()
    val payLoading = MutableLiveData<Boolean>()
    val offerVisible = MutableLiveData<Boolean>()
    val tenureError = MutableLiveData<String?>()
    val showTenureError = MutableLiveData<Boolean>()
    val isTenureFocused = MutableLiveData<Boolean>()
    val selectedTenureText = MutableLiveData<String?>()
    val tenureLoading = MutableLiveData<Boolean>()
    val showAmount = MutableLiveData<Boolean>()
    val emiInfoText = MutableLiveData<String?>()

    fun selectBank(bank: EMIOption) {
        bankName.value = bank.bankName
        bankListVisible.value = false
        // Choosing a bank resets the tenure field to its prompt and turns pay off until selectEmi
        // runs for one of the new tenures.
        selectedTenureText.value = getApplication<Application>().getString(R.string.payu_select_installment)
        payEnabled.value = false
        // Only the EMIOption entries of the bank's option list are kept, and a null list gives an
        // empty tenure list.
        tenureList.value = ArrayList(bank.optionList?.filterIsInstance<EMIOption>() ?: emptyList())
        tenureListVisible.value = true
    }

    /** A tenure picked on the EMI screen: it becomes the option to pay with, its label the subtitle. */
    fun selectEmiOption(emiOption: EMIOption, expandedOfferId: String, label: String) {
        subtitle.value = label
        selectEmi(emiOption, null, emiOption.bankName)
    }

    /** A tenure picked on the card screen for the card's bank. */
    fun selectEmi(emiOption: EMIOption?, cardHash: String?, bankName: String?) {
        // A null option leaves every field as it was.
        emiOption ?: return
        selectedEmi.value = emiOption
        selectedTenureText.value = emiOption.bankName
        tenureListVisible.value = false
        showTenureError.value = false
        errorVisible.value = false
        // The payable amount is the order amount plus the option's extra charge and flat GST. For
        // example, amount "1000" with charge 20.0 and GST 3.6 gives 1023.6, and an amount that
        // does not parse counts as 0.0.
        amount.value = (SdkUiInitializer.apiLayer?.payUPaymentParams?.amount?.toDoubleOrNull() ?: 0.0) +
            (emiOption.additionalCharge ?: 0.0) + (emiOption.cardBinInfo?.gstFlatValue ?: 0.0)
        // Pay follows the option's own eligibility flag until checkEligibility posts a fresh
        // answer.
        payEnabled.value = emiOption.isEligible
    }

    /** Asks the api layer whether the user may take the selected EMI; the answer may come off the main thread. */
    fun checkEligibility() {
        val option = selectedEmi.value ?: return
        progressVisible.value = true
        // the tenure is checked for the payer's phone
        SdkUiInitializer.apiLayer?.payUPaymentParams?.phone?.let { option.phoneNumber = it }
        SdkUiInitializer.apiLayer?.verifyEligibilityAPI(option, object : VerifyServiceListener {
            override fun eligibilityDetails(response: ApiResponse) {
                // Eligible needs status true and a first option not marked ineligible. An empty
                // list, or a first entry that is not an EMIOption, still counts as eligible, while
                // status false or null never does.
                val eligible = response.status == true && (response.paymentOptionList?.firstOrNull() as? EMIOption)?.isEligible != false
                progressVisible.postValue(false)
                eligibilityChecked.postValue(eligible)
                payEnabled.postValue(eligible)
                errorVisible.postValue(!eligible)
                // Without a server message, the generic not-eligible string is shown.
                emiErrorMessage.postValue(if (eligible) null else response.errorMessage
                    ?: getApplication<Application>().getString(R.string.payu_mobile_not_eligible_error))
            }
        })
    }

    fun pay() {
        val option = selectedEmi.value ?: return
        // Marks pay as loading and hands the api layer the payment model and a toolbar built with
        // the option's extra charge.
        payLoading.value = true
        SdkUiInitializer.apiLayer?.updatePaymentState(Utils.getPaymentModel(option, null), ViewUtils.getToolbar(getApplication(), option.additionalCharge))
    }

    fun nonSkuOfferVisibility(visible: Boolean, isSkuOffer: Boolean) {
        offerVisible.value = visible
    }

    fun hideVas(hide: Boolean) {
        // The amount shows exactly when value-added services are not hidden.
        showAmount.value = !hide
    }
}
