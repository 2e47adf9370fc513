/*
 * Handles the verify click from a bottom sheet. It copies the entered UPI text into the held
 * UPIOption and sends that option for eligibility verification. The answer is routed to the given
 * VerificationResultListener through VerifyResultAdapter.
 */
package com.payu.ui.view.fragments;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.payu.base.models.BaseApiLayer;
import com.payu.base.models.UPIOption;
import com.payu.ui.R;
import com.payu.ui.SdkUiInitializer;
import com.payu.ui.model.listeners.BottomSheetVerificationListener;
import com.payu.ui.model.listeners.VerificationResultListener;
import com.payu.ui.model.utils.ViewUtils;

public final class UpiVerificationListener implements BottomSheetVerificationListener {

    public final Fragment fragment;

    public final UPIOption upiOption;

    public UpiVerificationListener(Fragment fragment, UPIOption upiOption) {
        this.fragment = fragment;
        this.upiOption = upiOption;
    }

    @Override // com.payu.ui.model.listeners.BottomSheetVerificationListener
    public final void onClick(View view, VerificationResultListener resultListener) {
        CharSequence charSequence;
        // requireActivity throws IllegalStateException when the fragment has no activity, before
        // any field is read.
        ViewUtils.INSTANCE.hideSoftKeyboardFromToken(this.fragment.requireActivity(), view);
        EditText editText = null;
        UPIOption option = this.upiOption;
        if (view != null) {
            editText = view.findViewById(R.id.etPhoneAndUPI);
        }
        if (editText != null) {
            charSequence = editText.getText();
        } else {
            charSequence = null;
        }
        // A null view or a missing field sets the VPA to an empty string, and that empty value is
        // still sent for verification.
        option.setVpa(charSequence != null ? charSequence.toString() : "");
        // The option is changed in place, so the object given to the constructor now holds the new
        // VPA and a null category.
        option.setCategory(null);
        BaseApiLayer apiLayer = SdkUiInitializer.INSTANCE.getApiLayer();
        if (apiLayer != null) {
            // Without an API layer nothing is sent and resultListener is not called.
            apiLayer.verifyEligibilityAPI(this.upiOption, new VerifyResultAdapter(resultListener));
        }
    }
}
