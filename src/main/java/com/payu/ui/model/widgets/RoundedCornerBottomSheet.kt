/*
 * A bottom sheet that inflates one layout whose resource id is stored in its arguments, so the id
 * survives recreation. The listener is a plain field, so a sheet the system recreates has a null
 * listener and skips every callback. Callbacks run in lifecycle order: bottomSheetAttach on
 * attach, getInflatedView once the view exists, handleBottomSheetClose on cancel, and
 * bottomSheetDetach on detach.
 */
package com.payu.ui.model.widgets

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.payu.ui.R

/** A bottom sheet showing one layout; its listener fills the inflated view and hears attach, detach and close. */
class RoundedCornerBottomSheet : BottomSheetDialogFragment() {
    private var listener: OnBottomSheetListener? = null

    interface OnBottomSheetListener {
        fun getInflatedView(view: View, bottomSheet: RoundedCornerBottomSheet)
        fun bottomSheetAttach()
        fun bottomSheetDetach()
        fun handleBottomSheetClose()
    }

    companion object {
        private const val LAYOUT = "layout"

        /**
         * This creates the sheet without a listener. setListener must be called before the sheet
         * attaches, or the callbacks are lost.
         */
        fun newInstance(layoutRes: Int): RoundedCornerBottomSheet =
            RoundedCornerBottomSheet().apply { arguments = Bundle().apply { putInt(LAYOUT, layoutRes) } }

        fun newInstance(layoutRes: Int, listener: OnBottomSheetListener?): RoundedCornerBottomSheet =
            newInstance(layoutRes).apply { this.listener = listener }
    }

    fun setListener(listener: OnBottomSheetListener) {
        this.listener = listener
    }

    /**
     * The sheet always uses the PayU bottom sheet theme, whatever the host's theme.
     */
    override fun getTheme(): Int = R.style.PayU_BottomSheetDialogTheme

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener?.bottomSheetAttach()
    }

    /**
     * requireArguments throws if the sheet was built without newInstance. Passing false lets the
     * fragment attach the view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(requireArguments().getInt(LAYOUT), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener gets the view only after super has run, so it can look up child views and
        // call back into the sheet.
        listener?.getInflatedView(view, this)
    }

    /**
     * This runs only on cancel (back press, outside touch, swipe). A dismiss() from code does not
     * call handleBottomSheetClose.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.handleBottomSheetClose()
    }

    override fun onDetach() {
        // The listener hears the detach before super runs, while the sheet is still attached to
        // its host.
        listener?.bottomSheetDetach()
        super.onDetach()
    }
}
