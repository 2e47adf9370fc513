package com.payu.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.payu.base.listeners.OnDeleteSavedOptionListener
import com.payu.base.models.ErrorResponse
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentOption

/**
 * State of the manage-saved-options screen over the saved modes given under "PayUSavedCards": the list
 * to show, and the delete request's progress, success and error (answers arrive off the main thread).
 */
class SavedOptionsViewModel(application: Application, params: Map<String, Any?>) : AndroidViewModel(application),
    OnDeleteSavedOptionListener {
    @Suppress("UNCHECKED_CAST")
    private val savedOptions = params["PayUSavedCards"] as? ArrayList<PaymentMode>
    var selectedPosition = -1

    /** Emits when the list is (re)loaded. */
    val loadingState = MutableLiveData(true)
    val deleteSuccessState = MutableLiveData<Boolean>()
    val errorState = MutableLiveData<ErrorResponse>()
    val loadingEvent = MutableLiveData<Event<Boolean>>()

    /** Called on the main thread as the request starts. */
    override fun showProgressDialog(show: Boolean) {
        loadingEvent.value = Event(show)
    }

    /** Drops the deleted option's mode from the list, then reports success. */
    override fun onDeleteSavedOptionSuccess(paymentOption: PaymentOption) {
        savedOptions?.removeAll { it.optionDetail?.contains(paymentOption) == true }
        loadingEvent.postValue(Event(false))
        deleteSuccessState.postValue(true)
        loadingState.postValue(true)
    }

    override fun onError(errorResponse: ErrorResponse) {
        loadingEvent.postValue(Event(false))
        errorState.postValue(errorResponse)
    }
}
