/*
 * Validates the merchant's payment parameters and starts the OTP assist flow either as a
 * full-screen activity or as an embedded fragment. Both entry points store the callback and config
 * in static OtpAssistConfig fields, derive the payment URL from the production flag, fill in a
 * default merchant logo and pass the post data on under the key post_data. Each successful call
 * overwrites the static state left by the previous one.
 */
package com.payu.otpassist;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.payu.nfc.iso7816emv.EmvLogger;
import com.payu.otpassist.listeners.PayUOtpAssistCallback;
import com.payu.otpassist.models.ApiEnvironment;
import com.payu.otpassist.utils.AssistUtils;

public final class PayUOtpAssist {
    public static final PayUOtpAssist INSTANCE = new PayUOtpAssist();

    public static void open(Context context, PayUOtpAssistCallback callback, PayUOtpAssistConfig paymentParams)
        throws PackageManager.NameNotFoundException {
        String postData = paymentParams.getPostData();
        // Null or empty post data is only logged; the stored callback and config stay unchanged
        // and nothing is launched.
        if ((postData == null) || postData.length() == 0) {
            EmvLogger.logError("Postdata mandatory param missing.");
        } else {
            OtpAssistConfig.callback = callback;
            // The environment is fixed to SECURE, so a production config always gets the secure
            // host and the info host is never chosen.
            ApiEnvironment environment = ApiEnvironment.SECURE;
            String url = paymentParams.isProduction()
                ? (ApiEnvironment.SECURE == environment ? "https://secure.payments.example/"
                    : "https://info.payments.example/")
                : "https://test.payments.example/";
            // The suffix is appended to the chosen base, so a test config ends up at the _payment
            // path on the test host.
            paymentParams.setPaymentUrl(url + "_payment");
            OtpAssistConfig.config = paymentParams;
            // A logo already set by the caller is kept; only a null logo is replaced by the host
            // app's icon.
            if (paymentParams.getMerchantLogo() == null) {
                paymentParams.setMerchantLogo(AssistUtils.INSTANCE.getAppIcon(context));
            }

            Intent intent = new Intent(context, PayUOtpAssistActivity.class);
            // The post data travels in the intent extras as well as in the stored config.
            intent.putExtra("post_data", paymentParams.getPostData());
            context.startActivity(intent);
        }
    }

    /**
     * Does the same setup as open but returns a fragment for the caller to place in its own
     * layout, or null when post data is missing.
     */
    public Fragment openSeamless(Context context, PayUOtpAssistCallback callback,
                           PayUOtpAssistConfig paymentParams) throws PackageManager.NameNotFoundException {
        String postData = paymentParams.getPostData();
        if ((postData == null) || postData.length() == 0) {
            EmvLogger.logError("Postdata mandatory param missing.");
        } else {
            OtpAssistConfig.callback = callback;
            ApiEnvironment environment = ApiEnvironment.SECURE;
            String url = paymentParams.isProduction()
                ? (ApiEnvironment.SECURE == environment ? "https://secure.payments.example/"
                    : "https://info.payments.example/")
                : "https://test.payments.example/";
            paymentParams.setPaymentUrl(url + "_payment");

            OtpAssistConfig.config = paymentParams;
            if (paymentParams.getMerchantLogo() == null) {
                paymentParams.setMerchantLogo(AssistUtils.INSTANCE.getAppIcon(context));
            }

            Bundle bundle = new Bundle();
            // Uses the same key as the activity path, so both flows carry the post data under one
            // name.
            bundle.putString("post_data", paymentParams.getPostData());

            OtpAssistFragment fragment = new OtpAssistFragment(null);
            fragment.setArguments(bundle);
            return fragment;
        }
        return null;
    }
}
