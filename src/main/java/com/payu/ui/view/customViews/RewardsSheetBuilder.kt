package com.payu.ui.view.customViews

import android.graphics.drawable.Drawable
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import com.payu.base.models.BottomSheetType
import com.payu.base.models.PaymentOption
import com.payu.ui.model.listeners.BottomSheetVerificationListener

/** Collects what a rewards/option sheet shows and does, then builds or shows the [RewardsSheet]. */
class RewardsSheetBuilder(val fragmentManager: FragmentManager, val tag: String) {
    var title: String? = null
    var subtitle: String? = null
    var subText: String? = null
    var bottomSheetType: BottomSheetType = BottomSheetType.L1_BOTTOM_SHEET
    var parentFragment: Fragment? = null
    var hostFragment: Fragment? = null
    var selectedOption: PaymentOption? = null
    var imageDrawable: Drawable? = null
    var headerDrawable: Drawable? = null
    var imageUrl: String? = null
    var isBnpl: Boolean = false

    /** The input field with its verify button, shown when [submitListener] is set. */
    var inputText: String = ""
    var inputValue: String? = null
    var inputHint: String? = null
    var submitListener: BottomSheetVerificationListener? = null

    /** Whether the verified input allows proceeding; [isEnabled] is the starting state of the proceed button. */
    val switchState = MutableLiveData(false)
    var isEnabled: Boolean = true
    var tileListener: View.OnClickListener? = null

    var showPositiveButton: Boolean = false
    var showNegativeButton: Boolean = false
    var positiveCtaText: String? = null
    var negativeCtaText: String? = null
    var positiveButtonClickListener: ((Boolean) -> Unit)? = null
    var negativeButtonClickListener: View.OnClickListener? = null
    var dismissListener: (() -> Unit)? = null
    private var cancelable = true

    fun setCancelable(cancelable: Boolean): RewardsSheetBuilder {
        this.cancelable = cancelable
        return this
    }

    fun build(cancelable: Boolean): RewardsSheet = RewardsSheet(this, cancelable)

    fun show(): RewardsSheet = build(cancelable).also { it.show() }
}
