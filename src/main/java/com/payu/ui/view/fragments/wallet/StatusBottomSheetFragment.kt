/*
 * Shows a status bottom sheet with a title and message from data, then runs SimpleStatusAction
 * either when the button is tapped or after a three-second delay. The activity's CheckoutViewModel
 * is stored in handler before data is checked, so the handler is set even when there is no data.
 */
package com.payu.ui.view.fragments.wallet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.payu.ui.R
import com.payu.ui.model.models.SimpleStatusBottomSheetData
import com.payu.ui.viewmodel.CheckoutViewModel

/**
 * A status sheet (e.g. "MPIN set"): shows [data]'s texts; its action runs on the button or by itself
 * after [AUTO_ACTION_DELAY_MS]. The activity's checkout view model is the [handler] of what comes next.
 */
class StatusBottomSheetFragment : BottomSheetDialogFragment() {
    var data: SimpleStatusBottomSheetData? = null
    var handler: CheckoutViewModel? = null

    override fun getTheme(): Int = R.style.PayU_BottomSheetDialogTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.payu_status_bottomsheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handler = ViewModelProvider(requireActivity())[CheckoutViewModel::class.java]
        // Without data, the sheet shows only its bare layout, with no texts, no timer and no
        // button action.
        val data = data ?: return
        view.findViewById<TextView>(R.id.tvStatusTitle).text = data.title
        view.findViewById<TextView>(R.id.tvStatusMessage).text = data.message
        val action = SimpleStatusAction(this, data)
        // The isAdded check keeps a late timer from running the action after the sheet has left
        // its activity.
        val runOnce = Runnable { if (isAdded) action() }
        view.postDelayed(runOnce, AUTO_ACTION_DELAY_MS)
        view.findViewById<View>(R.id.btnStatusAction).setOnClickListener {
            // The pending timed run is cancelled before the tap runs the action, so the tap does
            // not also trigger the delayed run.
            view.removeCallbacks(runOnce)
            runOnce.run()
        }
    }

    companion object {
        const val AUTO_ACTION_DELAY_MS = 3000L
    }
}
