/*
 * Acts as the inflate callback of a rounded-corner bottom sheet and attaches caller-assigned click
 * handlers to two of the sheet's views; a view missing from the layout is skipped.
 */
package com.payu.ui.view.customViews

import android.view.View
import androidx.fragment.app.FragmentManager
import com.payu.ui.R
import com.payu.ui.model.widgets.RoundedCornerBottomSheet

/** Wires the UPI OTM (pre-auth) sheet: the privacy link and the proceed button; proceed also closes the sheet. */
class BottomSheetRouter(val fragmentManager: FragmentManager, val tag: String) : RoundedCornerBottomSheet.OnBottomSheetListener {
    var privacyClickListener: View.OnClickListener? = null
    var proceedClickListener: View.OnClickListener? = null

    override fun getInflatedView(view: View, bottomSheet: RoundedCornerBottomSheet) {
        // The privacy handler is read once here, so it must be assigned before the sheet inflates,
        // while the proceed handler is looked up at click time.
        view.findViewById<View>(R.id.tvOtmPrivacyPolicy)?.setOnClickListener(privacyClickListener)
        view.findViewById<View>(R.id.btnOtmProceed)?.setOnClickListener {
            proceedClickListener?.onClick(it)
            bottomSheet.dismiss()
        }
    }

    override fun bottomSheetAttach() {}
    override fun bottomSheetDetach() {}
    override fun handleBottomSheetClose() {}
}
