package com.payu.ui.model.models

/** The answer to a VPA or phone eligibility check. */
data class VerificationResult(val isEligible: Boolean, val errorMessage: String?, val successMessage: String?)
