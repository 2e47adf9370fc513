package com.payu.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.payu.base.listeners.OnDeleteSavedOptionListener
import com.payu.base.models.ErrorResponse
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentOption

/** The manage-saved-options list and the delete of one of them (the api layer answers off the main thread). */
class SavedOptionsViewModel(application: Application, params: Map<String, Any?>) :
    AndroidViewModel(application), OnDeleteSavedOptionListener {
    @Suppress("UNCHECKED_CAST")
    val savedOptions = params["PayUSavedCards"] as? ArrayList<PaymentMode>
    var selectedPosition = -1
    val loadingState = MutableLiveData(true)
    val deleteSuccessState = MutableLiveData<Boolean>()
    val errorState = MutableLiveData<ErrorResponse>()
    val loadingEvent = MutableLiveData<Event<Boolean>>()

    override fun onDeleteSavedOptionSuccess(paymentOption: PaymentOption) {
        loadingEvent.postValue(Event(false))
        deleteSuccessState.postValue(true)
    }

    override fun onError(errorResponse: ErrorResponse) {
        loadingEvent.postValue(Event(false))
        errorState.postValue(errorResponse)
    }
}
