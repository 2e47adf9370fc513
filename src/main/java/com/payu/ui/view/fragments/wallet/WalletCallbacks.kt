package com.payu.ui.view.fragments.wallet

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import com.payu.base.listeners.OnFetchImageListener
import com.payu.base.models.ImageDetails
import com.payu.ui.R
import com.payu.ui.model.models.SetMPinData
import com.payu.ui.model.utils.ImageViewUtils
import com.payu.ui.model.utils.ViewUtils

/** Puts the wallet's fetched icon into the details sheet's brand icon. */
class PaymentImageCallback(private val sheet: WalletDetailsSheet) : OnFetchImageListener {
    override fun onImageGenerated(imageDetails: ImageDetails) =
        ImageViewUtils.setImage(sheet.view?.findViewById<ImageView>(R.id.ivBrandIcon), imageDetails)
}

/** Puts the wallet's fetched icon into the enter-MPIN sheet's brand icon. */
class ImageLoadCallback(private val fragment: WalletMPinFragment) : OnFetchImageListener {
    override fun onImageGenerated(imageDetails: ImageDetails) = ImageViewUtils.setImage(fragment.brandIconView, imageDetails)
}

/** Puts the wallet's fetched icon into the MPIN setup sheet's header. */
internal class HeaderIconListener(private val sheet: MPinSetupBottomSheetFragment) : OnFetchImageListener {
    override fun onImageGenerated(imageDetails: ImageDetails) = ImageViewUtils.setImage(sheet.headerIcon, imageDetails)
}

/** Enables Proceed once the MPIN field holds a full MPIN, and clears a shown error on each edit. */
class MPinTextWatcher(private val fragment: WalletMPinFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        fragment.errorView?.visibility = View.GONE
        if ((s?.length ?: 0) == (fragment.enterMPinData?.mPinLength ?: -1)) ViewUtils.enableView(fragment.primaryButton)
        else ViewUtils.disableView(fragment.primaryButton)
    }
}

/** Closes the MPIN setup sheet once the MPIN is set. */
internal class OnOtpSubmitCallback(private val sheet: MPinSetupBottomSheetFragment) : () -> Unit {
    override fun invoke() = sheet.dismissAllowingStateLoss()
}

/** A refused OTP or MPIN is not kept on the wallet option. */
class OnOtpSubmitFailure(private val data: SetMPinData) : (String?) -> Unit {
    override fun invoke(error: String?) {
        data.paymentOption.otp = null
        data.paymentOption.mPin = null
    }
}
