/*
 * Callback interfaces through which the payment layer returns results: images, a GAID string,
 * outcomes of deleting saved options, the next fragment to show, eligibility answers and option
 * icons.
 */
package com.payu.base.listeners

import android.graphics.drawable.Drawable
import androidx.fragment.app.Fragment
import com.payu.base.models.ApiResponse
import com.payu.base.models.ErrorResponse
import com.payu.base.models.ImageDetails
import com.payu.base.models.PaymentOption

interface OnFetchImageListener {
    fun onImageGenerated(imageDetails: ImageDetails)
}

interface OnFetchGaidListener {
    fun onFetchGaidResponse(gaid: String)
}

interface OnDeleteSavedOptionListener {
    fun onDeleteSavedOptionSuccess(paymentOption: PaymentOption)
    /**
     * Called instead of onDeleteSavedOptionSuccess when the delete fails.
     */
    fun onError(errorResponse: ErrorResponse)

    /** Told when the delete request starts (true). */
    fun showProgressDialog(show: Boolean) {}
}

interface BaseTransactionListener {
    fun loadNextState(fragment: Fragment?)
}

interface VerifyServiceListener {
    fun eligibilityDetails(response: ApiResponse)
}

interface UiImageCallback {
    /**
     * BaseApiLayer calls this with a BitmapDrawable wrapping a fetched Bitmap, or with a fetched
     * Drawable as it is.
     */
    fun onIconFound(drawable: Drawable?)
    /**
     * Called when the fetched image is neither a Bitmap nor a Drawable, including when it is null.
     */
    fun onIconNotFound()
}
