package com.payu.ui.view.fragments

import com.payu.ui.view.customViews.RewardsSheet
import kotlin.jvm.internal.Ref

/** Dismisses the dialog of the referenced rewards sheet, if one is set. */
class DismissSheetAction(private val dialogRef: Ref.ObjectRef<*>) : () -> Unit {
    override fun invoke() {
        // The element is read on each call, so a sheet assigned after this action was created is
        // still found.
        val rewardsSheet = (dialogRef.element as RewardsSheet?)
        // Allowing state loss lets the dismiss run even after the host has saved its state.
        rewardsSheet?.dialog?.dismissAllowingStateLoss()
    }
}
