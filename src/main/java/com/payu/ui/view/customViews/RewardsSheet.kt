/*
 * Shows a bottom sheet whose content and behaviour come entirely from a RewardsSheetBuilder.
 * RewardsSheet creates the fragment, hands it the builder and the cancelable flag, and keeps it so
 * it can be dismissed later. RewardsSheetFragment reads the builder only in onViewCreated, so the
 * builder has to be set before the fragment is shown. The builder travels in a field, not in the
 * fragment arguments, so a fragment the system recreates has none and closes itself. The verify
 * flow writes its outcome back into the builder's switchState and the proceed button.
 */
package com.payu.ui.view.customViews

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.payu.ui.R
import com.payu.ui.model.listeners.VerificationResultListener
import com.payu.ui.model.models.VerificationResult

/** A sheet built by [RewardsSheetBuilder]; [dialog] is the fragment on screen while it shows. */
class RewardsSheet(private val builder: RewardsSheetBuilder, private val cancelable: Boolean) {
    var dialog: RewardsSheetFragment? = null

    fun show() {
        val fragment = RewardsSheetFragment()
        fragment.builder = builder
        fragment.isCancelable = cancelable
        // Stored before showing, so dismiss called right after show still reaches this fragment.
        dialog = fragment
        fragment.show(builder.fragmentManager, builder.tag)
    }

    fun dismiss() {
        // Does nothing if show was never called.
        dialog?.dismiss()
    }
}

class RewardsSheetFragment : BottomSheetDialogFragment() {
    var builder: RewardsSheetBuilder? = null

    override fun getTheme(): Int = R.style.PayU_BottomSheetDialogTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.payu_rewards_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without a builder there is nothing to bind, so the sheet closes at once without
        // state-loss checks.
        val sheetBuilder = builder ?: return dismissAllowingStateLoss()
        // When a dismiss listener is set it replaces dismissal: invoke returns Unit, which is not
        // null, so the fragment itself is not dismissed and the listener must close it.
        val close = { sheetBuilder.dismissListener?.invoke() ?: dismiss() }
        view.findViewById<TextView>(R.id.tvSheetTitle).text = sheetBuilder.title
        view.findViewById<TextView>(R.id.tvSheetSubtitle).apply {
            // The subtitle wins over subText, and an empty or missing result hides the view.
            text = sheetBuilder.subtitle ?: sheetBuilder.subText
            visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        (sheetBuilder.imageDrawable ?: sheetBuilder.headerDrawable)?.let { view.findViewById<ImageView>(R.id.ivSheetImage).setImageDrawable(it) }

        val proceed = view.findViewById<Button>(R.id.btnProceed)
        proceed.visibility = if (sheetBuilder.tileListener != null) View.VISIBLE else View.GONE
        // With verification offered, proceed also needs a successful check; for example isEnabled
        // true, a submitListener set and switchState false starts disabled until verify succeeds.
        proceed.isEnabled = sheetBuilder.isEnabled && (sheetBuilder.submitListener == null || sheetBuilder.switchState.value == true)
        proceed.setOnClickListener {
            sheetBuilder.tileListener?.onClick(it)
            close()
        }
        val input = view.findViewById<EditText>(R.id.etPhoneAndUPI)
        val result = view.findViewById<TextView>(R.id.tvVerifyResult)
        // The input row appears only when there is a submitListener to verify it.
        view.findViewById<View>(R.id.llInput).visibility = if (sheetBuilder.submitListener != null) View.VISIBLE else View.GONE
        input.hint = sheetBuilder.inputHint
        input.setText(sheetBuilder.inputValue ?: sheetBuilder.inputText)
        view.findViewById<Button>(R.id.btnVerify).setOnClickListener {
            // The listener gets the sheet's root view, so it can read the input, and reports back
            // through onResult.
            sheetBuilder.submitListener?.onClick(view, object : VerificationResultListener {
                override fun onResult(verification: VerificationResult) {
                    // Posting to the view moves the update onto the UI thread whatever thread the
                    // result arrives on.
                    view.post {
                        result.text = if (verification.isEligible) verification.successMessage else verification.errorMessage
                        sheetBuilder.switchState.value = verification.isEligible
                        // A successful check enables proceed even when isEnabled was false.
                        proceed.isEnabled = verification.isEligible
                    }
                }
            })
        }

        view.findViewById<Button>(R.id.btnPositive).apply {
            visibility = if (sheetBuilder.showPositiveButton) View.VISIBLE else View.GONE
            text = sheetBuilder.positiveCtaText
            setOnClickListener {
                // The positive listener always receives true before the sheet closes.
                sheetBuilder.positiveButtonClickListener?.invoke(true)
                close()
            }
        }
        view.findViewById<Button>(R.id.btnNegative).apply {
            visibility = if (sheetBuilder.showNegativeButton) View.VISIBLE else View.GONE
            text = sheetBuilder.negativeCtaText
            setOnClickListener {
                sheetBuilder.negativeButtonClickListener?.onClick(it)
                close()
            }
        }
    }
}
