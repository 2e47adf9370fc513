/*
 * Hosts the OTP Assist page full screen and passes the launching intent's post data to the
 * fragment.
 */
package com.payu.otpassist

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

/**
 * Full-screen host of OTP Assist: shows [OtpAssistFragment] with the "post_data" extra.
 */
class PayUOtpAssistActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            val fragment = OtpAssistFragment()
            fragment.arguments = Bundle().apply { putString("post_data", intent.getStringExtra("post_data")) }
            supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commit()
        }
    }
}
