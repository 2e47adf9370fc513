package com.payu.otpassist.apis

import com.payu.otpassist.OtpAssistViewModel
import com.payu.otpassist.listeners.ResponseListener2
import com.payu.otpassist.models.ApiResponse2
import java.util.Timer
import kotlinx.coroutines.Job

/**
 * Process-wide state of the OTP Assist flow: the screen's view model, the running OTP job, the
 * status-poll timer and the last backend reply.
 */
object OtpState : ResponseListener2 {
    @JvmField
    var timer: Timer? = null
    var viewModel: OtpAssistViewModel? = null
    var launchOtp: Job? = null
    var lastResponse: ApiResponse2? = null

    override fun onResponse(apiResponse: ApiResponse2) {
        lastResponse = apiResponse
    }
}
