package com.payu.checkoutpro.layers

import android.content.Context
import android.os.Build
import android.os.Bundle
import com.payu.base.models.EMIOption
import com.payu.base.models.OlwPaymentOption
import com.payu.ui.view.fragments.EmiFragment
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.payu.base.listeners.BaseTransactionListener
import com.payu.base.models.PaymentType
import com.payu.checkoutpro.handlers.NavigationHandler
import com.payu.checkoutpro.models.PaymentFlowHandler
import org.json.JSONObject
import com.payu.ui.viewmodel.ConvenienceFeeCallback
import com.payu.ui.model.managers.CFManager
import com.payu.base.models.VasConvenienceFee
import com.payu.base.models.VariableDynamics
import com.payu.base.models.FeeCombinations
import android.os.Looper
import android.os.Handler
import com.payu.assetprovider.task.ImageFetchTask
import com.payu.base.listeners.OnDeleteSavedOptionListener
import com.payu.base.listeners.OnFetchImageListener
import com.payu.base.listeners.OnGvQuickPayListener
import com.payu.base.listeners.OnMPinResponseListener
import com.payu.base.listeners.OnValidateOfferListener
import com.payu.base.listeners.VerifyServiceListener
import com.payu.base.models.BaseApiLayer
import com.payu.base.models.InternalConfig
import com.payu.base.models.PayUToolbar
import com.payu.base.models.PaymentModel
import com.payu.checkoutpro.models.BinDetailsApiObject
import com.payu.checkoutpro.models.EligibilityApiObject
import com.payu.checkoutpro.models.IfscDetailsApiObject
import com.payu.checkoutpro.models.convFeeCombinations
import com.payu.india.Model.binBaseDetails.BinBaseDetailsRequest
import com.payu.india.Model.binBaseDetails.BinBaseDetailsResponse
import com.payu.india.Model.fetchConvenienceFee.CommonDynamicAttributes
import com.payu.india.Model.fetchConvenienceFee.FetchConvFeeRequest
import com.payu.india.Model.fetchConvenienceFee.FetchConvFeeResponse
import com.payu.india.Model.fetchConvenienceFee.VariableDynamicAttributes
import com.payu.checkoutpro.models.GvQuickPayApiObject
import com.payu.checkoutpro.models.h0
import com.payu.base.models.PaymentMode
import com.payu.base.models.QuickOptionsModel
import com.payu.base.models.SodexoCardOption
import com.payu.checkoutpro.models.OlwBalanceApiObject
import com.payu.checkoutpro.models.PaymentDetailsApiObject
import com.payu.checkoutpro.utils.PayuResponseHolder
import com.payu.checkoutpro.models.OlwMPinApiObject
import com.payu.india.Model.Olw.SendOtpRequest
import com.payu.india.Model.Olw.SetMPinRequest
import com.payu.india.Model.Olw.VerifyMPinRequest
import com.payu.checkoutpro.models.ValidateOfferApiObject
import com.payu.base.models.ImageParam
import com.payu.base.models.PayUPaymentParams
import com.payu.base.models.PaymentOption
import com.payu.checkoutpro.factory.PaymentHashBuilder
import com.payu.checkoutpro.models.DeviceDetailsApiObject
import com.payu.checkoutpro.models.PayUApiObject
import com.payu.checkoutpro.models.PayUbizPaymentRequest
import com.payu.paymentparamhelper.PaymentParams
import java.util.concurrent.Executors

/**
 * The PayU side of the checkout: runs its API calls off the main thread, signs requests through
 * [hashGenerator] (the merchant computes the hash from the string to sign) and launches payments.
 */
open class PayUbizApiLayer(
    val context: Context,
    payUPaymentParams: PayUPaymentParams,
    val hashGenerator: (HashMap<String, String>, (String?) -> Unit) -> Unit,
) : BaseApiLayer() {
    val payuBizparams = newPaymentParams(payUPaymentParams)

    /** Params holding the merchant's payment values and the device id: the layer's base, and each payment's own start. */
    fun newPaymentParams(payUPaymentParams: PayUPaymentParams = this.payUPaymentParams) = PaymentParams().apply {
        key = payUPaymentParams.key
        txnId = payUPaymentParams.transactionId
        amount = payUPaymentParams.amount
        productInfo = payUPaymentParams.productInfo
        firstName = payUPaymentParams.firstName
        email = payUPaymentParams.email
        phone = payUPaymentParams.phone
        userCredentials = payUPaymentParams.userCredential
        InternalConfig.deviceId?.let { setDeviceDetails(it) }
    }
    var deviceDetailsApiObject: DeviceDetailsApiObject? = null

    init {
        this.payUPaymentParams = payUPaymentParams
    }

    open fun executeApi(apiObject: PayUApiObject) {
        executor.execute { apiObject.execute() }
    }

    /** Fills the payment params from the request and hands their post data to the request's callback. */
    open fun launchPayment(request: PayUbizPaymentRequest) {
        request.payuBizparams.key = request.merchantKey
        request.payuBizparams.txnId = request.txnId
        request.payuBizparams.userCredentials = request.userCredentials
        request.payuBizparams.setDeviceDetails(request.deviceId)
        request.callback(request.payuBizparams.toPostData())
    }

    override fun getImageForPaymentOption(imageParam: ImageParam, listener: OnFetchImageListener) {
        val url = imageParam.paymentOption?.imageURL ?: return
        ImageFetchTask().start(CheckedBitmapCallback(listener), url)
    }

    override fun deleteSavedOption(paymentOption: PaymentOption, listener: OnDeleteSavedOptionListener) {
        listener.showProgressDialog(true)
        val hashData = PaymentHashBuilder(payUPaymentParams).createHashMap("delete_payment_instrument")
        hashGenerator(hashData, DeleteSavedOptionCallback(this, paymentOption, listener))
    }

    override fun fetchGvQuickPay(params: HashMap<String, String>, isLogin: Boolean, listener: OnGvQuickPayListener) {
        executeApi(GvQuickPayApiObject(context, payUPaymentParams, params, listener))
    }

    /**
     * Asks the post service for the merchant's payment details; their modes, or null when the answer failed, come to
     * [callback] on the main thread. Then each closed-loop wallet or Sodexo card's balance is fetched, and its updater
     * hands the updated modes to [onBalance] on the main thread.
     */
    fun fetchPaymentDetails(callback: (ArrayList<PaymentMode>?) -> Unit, onBalance: (QuickOptionsModel?) -> Unit) {
        PayuResponseHolder.baseApiLayer = this
        val main = Handler(Looper.getMainLooper())
        hashGenerator(PaymentHashBuilder(payUPaymentParams).createHashMap("payment_related_details_for_mobile_sdk")) { hash ->
            executeApi(PaymentDetailsApiObject(context, payUPaymentParams, hash ?: "") { modes ->
                main.post { callback(modes) }
                modes?.filter { it.type == PaymentType.CLOSED_LOOP_WALLET || it.type == PaymentType.SODEXO }?.forEach { mode ->
                    val card = mode.optionDetail!![0] as SodexoCardOption
                    val updater = if (mode.type == PaymentType.SODEXO) SodexoWalletUpdater(onBalance) else ClosedLoopWalletUpdater(onBalance)
                    // the card keeps the answer's message, which the screen shows where no balance came
                    executeApi(OlwBalanceApiObject(payUPaymentParams, payUPaymentParams.phone, card.bankCode, { answer ->
                        card.errorMessage = answer?.sodexoCardInfo?.msg
                        main.post { updater(answer) }
                    }, card.walletUrn))
                }
            })
        }
    }

    override fun validateOfferDetails(
        category: String?, bankCode: String?, cardToken: String?, paymentOption: PaymentOption?, listener: OnValidateOfferListener,
    ) {
        val offerKeys = InternalConfig.userSelectedOfferInfo?.offerMap?.keys?.joinToString(",") ?: ""
        executeApi(ValidateOfferApiObject(payUPaymentParams, offerKeys, category, bankCode, cardToken, listener))
    }

    override fun verifyEligibilityAPI(paymentOption: PaymentOption, listener: VerifyServiceListener) {
        executeApi(EligibilityApiObject(payUPaymentParams, paymentOption, listener))
    }

    /** The option the user last paid with. */
    var paymentModel: PaymentModel? = null

    /**
     * Pays with the model's option: once the device id is known (PaymentLaunchLambda), the merchant signs the payment
     * (a mandate, TPV or plain payment hash) and the request's payment page goes to the host, the layer's context.
     */
    override fun updatePaymentState(paymentModel: PaymentModel?, toolbar: PayUToolbar?) {
        this.paymentModel = paymentModel
        val option = paymentModel?.paymentOption ?: return
        // an EMI bank's next state is its EMI screen, where a tenure is picked and paid
        if ((option as? EMIOption)?.isBankOption == true) {
            (context as? BaseTransactionListener)?.loadNextState(emiScreen(paymentModel))
            return
        }
        fetchDeviceId(PaymentLaunchLambda(payUPaymentParams.key ?: "", payUPaymentParams.transactionId ?: "",
            payUPaymentParams.userCredential ?: "", "", this) { pay(option) })
    }

    /** The EMI screen with the model's bank picked, beside the other banks of its kind. */
    private fun emiScreen(bankModel: PaymentModel) = EmiFragment().apply {
        val bank = bankModel.paymentOption!!
        val kind = PayuResponseHolder.paymentModeList.orEmpty().flatMap { it.optionDetail.orEmpty() }
            .firstOrNull { it.optionList.orEmpty().any { other -> other.bankCode == bank.bankCode } }
        arguments = Bundle().apply {
            putSerializable("emiOptions", ArrayList(kind?.optionList?.filterIsInstance<EMIOption>() ?: listOf(bank as EMIOption)))
            putParcelable("paymentModel", bankModel)
        }
    }

    private fun pay(option: PaymentOption) {
        val hashName = when {
            payUPaymentParams.payUSIParams != null -> "si_payment_source"
            !(payUPaymentParams.additionalParams?.get("tpvAccountNumbers") as? String).isNullOrEmpty() -> "tpv_payment_source"
            else -> "payment_source"
        }
        // the payment request takes a closed-loop wallet's card (URN and load amount) as OLA_MONEY, an MPIN wallet as OFFER_WALLET
        val type = when {
            option is SodexoCardOption && option.paymentType == PaymentType.CLOSED_LOOP_WALLET -> PaymentType.OLA_MONEY
            option is OlwPaymentOption && option !is SodexoCardOption -> PaymentType.OFFER_WALLET
            else -> option.paymentType
        }
        val builder = PaymentHashBuilder(payUPaymentParams, null, option)
        val hashData = builder.createHashMap(hashName)
        // where the hash signs a beneficiary block, the post carries that same text
        val beneficiary = builder.buildBeneficiaryString().removeSuffix("|").toString()
            .takeIf { it.isNotEmpty() && it in hashData["hashString"].orEmpty() }
        hashGenerator(hashData) { hash ->
            val flow = PaymentFlowHandler(this, type, option, hashName).apply { paymentParams.beneficiaryDetail = beneficiary }
            NavigationHandler(TransactionLayer(context as? BaseTransactionListener))
                .navigate(PaymentRequestLambda(flow, hashMapOf(hashName to hash)))
        }
    }

    /** The device's advertising id (null where the service has none), looked up off the main thread. */
    fun fetchDeviceId(callback: (String?) -> Unit) {
        executor.execute { callback(AdvertisingIdClient.getAdvertisingIdInfo(context).id) }
    }

    /** At the checkout's start: the device id is kept for MPIN requests, and the service gets the device details. */
    fun sendDeviceDetails() = fetchDeviceId { id ->
        DeviceIdSetter(id)
        DeviceDetailsCallback(hashMapOf("deviceName" to Build.MODEL, "osVersion" to Build.VERSION.RELEASE), this) {}(id)
    }

    companion object {
        private val executor = Executors.newCachedThreadPool()
        const val POST_SERVICE_URL = "https://info.payu.in/merchant/postservice.php?form=2"

        /** PayU's post service; the system property payu.postServiceUrl points it elsewhere (e.g. a local server). */
        fun postServiceUrl(): String = System.getProperty("payu.postServiceUrl") ?: POST_SERVICE_URL

        /** Runs a deferred call of the API layer. */
        @JvmStatic
        fun b(call: h0) {
            call.runs++
        }
    }

    override fun verifyMPin(mPin: String, category: String, bankCode: String, mobile: String, listener: OnMPinResponseListener) {
        val request = VerifyMPinRequest.Builder().setMPin(mPin).setDeviceId(InternalConfig.deviceId)
            .setSendOtpRequest(olwSendOtpRequest(mobile)).build()
        executeApi(OlwMPinApiObject(payUPaymentParams, "verify_mpin", category, bankCode, request.json, listener))
    }

    override fun setMPin(otp: String, mPin: String, mobile: String, category: String, bankCode: String, action: String, listener: OnMPinResponseListener) {
        val request = SetMPinRequest.Builder().setOtp(otp).setNewMpin(mPin).setAction(action).setDeviceId(InternalConfig.deviceId)
            .setSendOtpRequest(olwSendOtpRequest(mobile)).build()
        executeApi(OlwMPinApiObject(payUPaymentParams, "set_mpin", category, bankCode, request.json, listener))
    }

    override fun sendOlwOtp(mobile: String, category: String, bankCode: String, listener: OnMPinResponseListener) {
        executeApi(OlwMPinApiObject(payUPaymentParams, "send_otp", category, bankCode, olwSendOtpRequest(mobile).json, listener))
    }

    /** The transaction id, time and mobile number an MPIN request carries. */
    private fun olwSendOtpRequest(mobile: String) = SendOtpRequest.Builder().setClientTxnId(payUPaymentParams?.transactionId)
        .setRequestDateTime(java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(java.util.Date()))
        .setCustomerMobile(mobile).build()

    /** Asks the post service for the fee of the bank codes in [variableDynamics] (a FetchConvFeeRequest in var1); the answer comes on the main thread. */
    override fun fetchConvenienceFee(
        category: String?, subCategory: String?, vpa: String?, cardBin: String?, amount: Double?, isFreeCharge: Boolean,
        paymentType: String?, variableDynamics: ArrayList<VariableDynamics>?, callback: ConvenienceFeeCallback,
    ) {
        val codes = variableDynamics?.map { it.value } ?: emptyList()
        val request = FetchConvFeeRequest.Builder().setMerchantKey(payUPaymentParams.key).setAmount(amount ?: 0.0)
            .setSiTxn(payUPaymentParams.payUSIParams != null).setCommonDynamicAttributes(CommonDynamicAttributes(category, "capture"))
            .setVariableDynamicAttributesList(variableDynamics?.map { VariableDynamicAttributes(it.name, it.value) } ?: emptyList()).build().json
        executeApi(object : PayUApiObject() {
            override fun postData(): Map<String, String?> = linkedMapOf("key" to payUPaymentParams.key, "command" to "get_vas_convenience_fee",
                "var1" to request, "category" to category, "vpa" to vpa, "amount" to amount?.toString(), "isFreeCharge" to isFreeCharge.toString())

            override fun onResponse(reply: JSONObject?) {
                val success = reply?.optInt("status") == 1
                // each code gets the charges the service answered for it (a mandate its SI charges); a code it did not charge has no fee
                val answered = FetchConvFeeResponse().apply {
                    convFeeChargesMap = convFeeCombinations(reply?.optJSONObject("convFeeCharges"))
                    convFeeSIChargesMap = convFeeCombinations(reply?.optJSONObject("convFeeSICharges"))
                }.let { if (payUPaymentParams.payUSIParams != null) it.convFeeSIChargesMap else it.convFeeChargesMap }
                if (success) codes.forEach { code ->
                    answered[code]?.let { CFManager.convFeeCombinations[code] = FeeCombinations(it.convFeeCharges) } ?: CFManager.convFeeCombinations.remove(code)
                }
                Handler(Looper.getMainLooper()).post {
                    if (reply == null) callback.onFailure() else callback.onResponse(VasConvenienceFee(if (success) "SUCCESS" else "FAILURE"))
                }
            }
        })
    }

    /** The BIN lookup: a BinBaseDetailsRequest for the card, signed with the getBinInfo hash over it; the answer comes on the main thread. */
    override fun fetchBinBaseDetails(cardNumber: String, callback: (BinBaseDetailsResponse?) -> Unit) {
        val request = BinBaseDetailsRequest.Builder(cardNumber).setAmount(payUPaymentParams.amount).setTxnId(payUPaymentParams.transactionId)
            .setMerchantKey(payUPaymentParams.key).setSource("sdk").setIsSITxn(payUPaymentParams.payUSIParams != null).build().json
        (payUPaymentParams.additionalParams ?: HashMap<String, Any?>().also { payUPaymentParams.additionalParams = it })["var1"] = request
        hashGenerator(PaymentHashBuilder(payUPaymentParams).createHashMap("getBinInfo")) { hash ->
            executeApi(BinDetailsApiObject(payUPaymentParams, request, hash ?: "") { Handler(Looper.getMainLooper()).post { callback(it) } })
        }
    }

    override fun fetchBalanceForOlw(paymentOption: OlwPaymentOption?, mobileNumber: String?, bankCode: String?, callback: (OlwPaymentOption?) -> Unit) {
        executeApi(OlwBalanceApiObject(payUPaymentParams, mobileNumber, bankCode, SodexoOptionUpdater(paymentOption, callback)))
    }

    override fun fetchIfscDetails(ifscCode: String?, callback: (String?) -> Unit) {
        executeApi(IfscDetailsApiObject(payUPaymentParams, ifscCode) { Handler(Looper.getMainLooper()).post { callback(it) } })
    }
}
