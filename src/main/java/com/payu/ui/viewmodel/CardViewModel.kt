/*
 * Turns the card form's keystrokes into LiveData for the screen: each of onCardNumberChanged,
 * onExpiryChanged and onCvvChanged stores its field, sets its own valid flag and then recomputes
 * payEnabled from all three flags. A new six-digit BIN first gets local details built from the
 * scheme alone, then a service lookup whose answer onBinAnswer applies only if that BIN is still
 * typed, and both steps refresh the amount through showAmount. pay reads the stored fields and the
 * BIN details to build the CardOption it hands to the api layer. CardHeightViewModel only carries
 * a height.
 */
package com.payu.ui.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.payu.base.models.BinBaseDetails
import com.payu.base.models.CardBinInfo
import com.payu.base.models.CardOption
import com.payu.base.models.CardScheme
import com.payu.base.models.CardType
import com.payu.base.models.FeeCombinations
import com.payu.base.models.InternalConfig
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.india.Model.binBaseDetails.BinBaseDetailsResponse
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.managers.CFManager
import com.payu.ui.model.utils.Utils
import com.payu.ui.model.utils.ViewUtils
import com.payu.ui.view.CardInputWatcher
import java.util.Calendar

/** The card entry form: scheme and BIN details of the typed number, the fee, validation of each field and the payment. */
class CardViewModel(application: Application) : AndroidViewModel(application) {
    val context: Context get() = getApplication()

    val cardScheme = MutableLiveData<CardScheme>()
    val cardSchemeName = MutableLiveData<String>()
    val cardType = MutableLiveData<CardType>()
    val cvvHint = MutableLiveData<String>()
    val cvvMaxLength = MutableLiveData<Int>()
    val cardNumberMaxLength = MutableLiveData<Int>()
    val binDetails = MutableLiveData<BinBaseDetails>()
    val amount = MutableLiveData<Double>()
    val offerVisible = MutableLiveData<Boolean>()
    val offerEvent = MutableLiveData<Event<Boolean>>()
    val cardNumberError = MutableLiveData<String>()
    val expiryError = MutableLiveData<String>()
    val cvvError = MutableLiveData<String>()
    val payEnabled = MutableLiveData<Boolean>()
    val payLoading = MutableLiveData<Boolean>()
    val paymentOption = MutableLiveData<PaymentOption>()
    val isTenureFocused = MutableLiveData<Boolean>()
    val bottomSheetLayout = MutableLiveData<Int>()

    var cardNumberValid = false
    var expiryValid = false
    var cvvValid = false
    private var cardNumber = ""
    private var expiry = ""
    private var cvv = ""

    fun onCardNumberChanged(text: String) {
        // Keeps digits only, so separators in the field count toward neither the length checks nor
        // the Luhn sum.
        cardNumber = text.filter { it.isDigit() }
        val scheme = schemeOf(cardNumber)
        cardScheme.value = scheme
        cardSchemeName.value = scheme.name
        // cvvHint and onCvvChanged both read this value, so it must be set before them.
        cvvMaxLength.value = if (scheme == CardScheme.AMEX) 4 else 3
        cvvHint.value = "CVV (${cvvMaxLength.value} digits)"
        cardNumberMaxLength.value = if (scheme == CardScheme.AMEX) 17 else 23
        // Only the schemes in CREDIT_ONLY set a type here; for any other scheme (VISA, for
        // example) the previous value stays until a BIN answer sets one.
        CREDIT_ONLY[scheme]?.let { cardType.value = it }
        // Runs only when the first six digits differ from the BIN already held. Typing a seventh
        // digit after "411111" keeps the same BIN and fetches nothing.
        if (cardNumber.length >= 6 && binDetails.value?.cardBinInfo?.binNumber != cardNumber.take(6)) {
            val bin = cardNumber.take(6)
            val info = CardBinInfo().apply { binNumber = bin; cardScheme = scheme; cardType = CREDIT_ONLY[scheme] }
            binDetails.value = BinBaseDetails(info, InternalConfig.selectedOfferInfo)
            offerVisible.value = InternalConfig.userSelectedOfferInfo != null
            if (InternalConfig.userSelectedOfferInfo != null) offerEvent.value = Event(true)
            // Until the service answers there is no fee combination, so the amount shows only the
            // merchant's card charge.
            showAmount(null)
            // The callback carries the BIN captured here, so onBinAnswer can tell whether the
            // answer is stale.
            SdkUiInitializer.apiLayer?.fetchBinBaseDetails(cardNumber) { onBinAnswer(bin, it) }
        }
        // An error is cleared only once the number is valid, so a shown error stays while the user
        // keeps typing.
        cardNumberValid = isValidCardNumber()
        if (cardNumberValid) cardNumberError.value = ""
        updatePayState()
    }

    /** The service's answer for a BIN still typed: its card type, issuer and fee; none (offline, unknown BIN) keeps the local details. */
    private fun onBinAnswer(bin: String, answer: BinBaseDetailsResponse?) {
        // If the user has changed the first six digits since the request, the held BIN differs and
        // the answer is dropped.
        val details = binDetails.value?.takeIf { it.cardBinInfo?.binNumber == bin } ?: return
        val card = answer?.cardInformation ?: return
        // The answered type is used only if it equals an enum name exactly; an unknown name leaves
        // the type as it was.
        CardType.values().firstOrNull { it.name == card.cardType }?.let { details.cardBinInfo?.cardType = it; cardType.value = it }
        details.cardBinInfo?.cardCategory = card.cardCategory
        details.issuingBank = card.issuingBank
        // The fee map is keyed by the answered card type; if that key is missing, the combination
        // is null and no fee is added.
        details.feeCombinations = answer.convFeeChargesMap?.get(card.cardType)?.let { FeeCombinations(it.convFeeCharges) }
        binDetails.value = details
        showAmount(details.feeCombinations)
    }

    /** The amount with the merchant's card charge, else the service's fee for the card. */
    private fun showAmount(feeCombinations: FeeCombinations?) {
        // The merchant's "CC" charge wins over the service fee. With amount "100" and a pair of
        // (2.0, 0.36), the total is 102.36.
        val fee = CFManager.getCFandTaxAmount("CC") ?: CFManager.getCFandTaxAmountFromFeeComb(feeCombinations)
        amount.value = (SdkUiInitializer.apiLayer?.payUPaymentParams?.amount?.toDoubleOrNull() ?: 0.0) + (fee?.first ?: 0.0) + (fee?.second ?: 0.0)
    }

    fun onExpiryChanged(text: String) {
        expiry = text
        val month = text.substringBefore('/')
        val year = text.substringAfter('/', "")
        // Compares months since year zero. "05/27" gives 2027*12+5 = 24329, and the current month
        // is YEAR*12+MONTH+1 because Calendar.MONTH counts from 0, so a card expiring this month
        // still passes.
        expiryValid = year.length == 2 && CardInputWatcher.isValidMonth(month) && month.length == 2 &&
            (2000 + year.toInt()) * 12 + month.toInt() >= Calendar.getInstance().let { it.get(Calendar.YEAR) * 12 + it.get(Calendar.MONTH) + 1 }
        if (expiryValid) expiryError.value = ""
        updatePayState()
    }

    fun onCvvChanged(text: String) {
        cvv = text
        // Before any number is typed, the expected length defaults to 3.
        cvvValid = text.length == (cvvMaxLength.value ?: 3) && Utils.isValidNumberFormat(text)
        if (cvvValid) cvvError.value = ""
        updatePayState()
    }

    /** Luhn check of a 12 to 19 digit number; a wrong number shows the card number error. */
    fun isValidCardNumber(): Boolean {
        // Luhn check: from the rightmost digit, every second digit is doubled and reduced by 9 if
        // it exceeds 9, so a 7 becomes 14 and then 5. The number is valid when the sum is
        // divisible by 10.
        val valid = cardNumber.length in 12..19 && cardNumber.reversed().mapIndexed { i, c ->
            val d = c - '0'
            if (i % 2 == 1) (d * 2).let { if (it > 9) it - 9 else it } else d
        }.sum() % 10 == 0
        // Numbers shorter than 12 digits are not flagged, so a partly typed number shows no error.
        if (!valid && cardNumber.length >= 12) cardNumberError.value = context.getString(R.string.payu_invalid_card_number)
        return valid
    }

    private fun updatePayState() {
        payEnabled.value = cardNumberValid && expiryValid && cvvValid
    }

    /** Pays with the entered card, or shows the error of each field that is not valid. */
    fun pay(nameOnCard: String?) {
        // Each invalid field gets its error before the early return, so the user sees them all at
        // once.
        if (!cardNumberValid) cardNumberError.value = context.getString(R.string.payu_invalid_card_number)
        if (!expiryValid) expiryError.value = context.getString(R.string.payu_invalid_expiry)
        if (!cvvValid) cvvError.value = context.getString(R.string.payu_cvv_error)
        if (!(cardNumberValid && expiryValid && cvvValid)) return
        val option = CardOption().apply {
            paymentType = PaymentType.CARD
            cardNumber = this@CardViewModel.cardNumber
            expiryMonth = expiry.substringBefore('/')
            // The expiry holds a two-digit year, and the option needs four digits.
            expiryYear = "20" + expiry.substringAfter('/')
            cvv = this@CardViewModel.cvv
            this.nameOnCard = nameOnCard
            cardBinInfo = binDetails.value?.cardBinInfo
            bankName = binDetails.value?.issuingBank
        }
        // The loader is shown before the option is posted and the payment state goes to the api
        // layer.
        payLoading.value = true
        paymentOption.value = option
        SdkUiInitializer.apiLayer?.updatePaymentState(Utils.getPaymentModel(option, null), ViewUtils.getToolbar(context, option.additionalCharge))
    }

    companion object {
        /**
         * Schemes whose card type follows from the scheme alone: AMEX, DINR and RUPAYCC map to CC,
         * MAES and SMAE to DC.
         */
        private val CREDIT_ONLY = mapOf(CardScheme.AMEX to CardType.CC, CardScheme.DINR to CardType.CC, CardScheme.RUPAYCC to CardType.CC,
            CardScheme.MAES to CardType.DC, CardScheme.SMAE to CardType.DC)

        /** The card scheme of a number, from its leading digits. */
        fun schemeOf(number: String): CardScheme = when {
            // The first match wins, so order matters. "6521…" is DISCOVER before RUPAY can match,
            // and "6012…" is RUPAY before MAES.
            number.matches(Regex("^3[47].*")) -> CardScheme.AMEX
            number.matches(Regex("^3(0[0-5]|[68]).*")) -> CardScheme.DINR
            number.matches(Regex("^35(2[89]|[3-8]).*")) -> CardScheme.JCB
            number.matches(Regex("^(6011|65|64[4-9]).*")) -> CardScheme.DISCOVER
            number.matches(Regex("^(508|60|65|81|82)[0-9].*")) -> CardScheme.RUPAY
            number.matches(Regex("^(5[06-8]|6[0-9]).*")) -> CardScheme.MAES
            number.matches(Regex("^(5[1-5]|2[2-7]).*")) -> CardScheme.MAST
            number.startsWith("4") -> CardScheme.VISA
            else -> CardScheme.UNKNOWN
        }
    }
}

/** The height of the saved cards list, for the sheet that hosts it. */
class CardHeightViewModel : androidx.lifecycle.ViewModel() {
    val cardHeight = MutableLiveData<Int>()

    /**
     * Setting the value this way requires the main thread.
     */
    fun setCardHeight(height: Int) {
        cardHeight.value = height
    }
}
