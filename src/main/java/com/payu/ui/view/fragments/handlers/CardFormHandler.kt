/*
 * Connects EmiCardViewModel LiveData to the EMI tenure block of a card form. Observers registered
 * in observeViewModel pass loading, focus, hint, error and amount values into nullable views,
 * which the caller must assign first. Every view access is null-safe, so unassigned views are
 * skipped. Loading dims the tenure fields to half alpha and hides the tenure error, while focus
 * changes recolour the stroke and labels. As focus and click listener, the class writes focus back
 * into viewModel and, on click, opens the tenure bottom sheet and raises errors for invalid card
 * fields.
 */
package com.payu.ui.view.fragments.handlers

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.utils.ViewUtils
import com.payu.ui.viewmodel.CardViewModel
import com.payu.ui.viewmodel.EmiCardViewModel

/**
 * Handles the EMI tenure UI state: enabling, colouring and error display of the tenure fields.
 */
class CardFormHandler(val activity: FragmentActivity) : View.OnFocusChangeListener,
    View.OnClickListener {

    // --- Views ---
    var inputContainer: ConstraintLayout? = null
    var hintText: TextView? = null
    var installmentLabel: TextView? = null
    var errorText: TextView? = null
    var iconView: TextView? = null
    var amountText: TextView? = null

    var errorView: TextView? = null
    var tenureContainer: ConstraintLayout? = null

    // --- ViewModel ---
    var viewModel: CardViewModel? = null

    /** Wires up all tenure LiveData observers. */
    fun observeViewModel(emiViewModel: EmiCardViewModel, context: Context) {
        // The cast throws ClassCastException when the context is not a LifecycleOwner. Observers
        // stop when that owner is destroyed.
        val owner = context as LifecycleOwner
        emiViewModel.tenureError?.observe(owner) { showSecondaryError(it) }
        emiViewModel.isTenureFocused?.observe(owner) { applyThemeColors(context, it) }
        emiViewModel.selectedTenureText?.observe(owner) { showSecondaryHint(it) }
        emiViewModel.tenureLoading?.observe(owner) { setFieldsEnabledOnLoad(it) }
        emiViewModel.emiErrorMessage?.observe(owner) { setErrorText(it) }
        emiViewModel.showTenureError?.observe(owner) { toggleErrorVisibility(it) }
        // Any tenure list emission, even an empty list, restores the non-loading look.
        emiViewModel.tenureList?.observe(owner) { resetFields() }
        emiViewModel.tenureLoading?.observe(owner) { setFieldsEnabled(it) }
        emiViewModel.selectedTenureText?.observe(owner) { showSecondaryHint(it) }
        emiViewModel.tenureError?.observe(owner) { showSecondaryError(it) }
        emiViewModel.showAmount?.observe(owner) { applyBackgroundColor(context, it) }
        // Nothing to update for this value
        emiViewModel.emiInfoText?.observe(owner) { }
    }

    /** Enables / disables tenure fields during initial load. */
    fun setFieldsEnabledOnLoad(loading: Boolean) {
        // Fields are disabled while loading is true and enabled again when it is false.
        hintText?.isEnabled = !loading
        installmentLabel?.isEnabled = !loading
        inputContainer?.isEnabled = !loading
        updateFields(loading)
    }

    /** Enables / disables tenure fields. */
    fun setFieldsEnabled(loading: Boolean) {
        setFieldsEnabledOnLoad(loading)
    }

    /**
     * Despite the parameter name, this controls amountText visibility. When true, it passes the
     * configured primary colour (null if apiLayer or config is unset) together with a default
     * colour resource to ViewUtils.
     */
    fun applyBackgroundColor(context: Context, isEnabled: Boolean) {
        if (isEnabled) {
            amountText?.visibility = View.VISIBLE
            ViewUtils.updateBackgroundColor(
                context,
                amountText,
                SdkUiInitializer.apiLayer?.config?.primaryColor,
                R.color.one_payu_colorPrimary
            )
        } else {
            amountText?.visibility = View.GONE
        }
    }

    fun showSecondaryHint(text: String?) {
        hintText?.text = text
    }

    fun showSecondaryError(text: String?) {
        errorText?.text = text
    }

    fun updateFields(loading: Boolean) {
        // iconView acts as the tenure field that is dimmed and restored together with the
        // container and hint.
        val tenureField = iconView

        if (loading) {
            tenureField?.alpha = 0.5f
            inputContainer?.alpha = 0.5f
            hintText?.alpha = 0.5f
            inputContainer?.setBackgroundResource(R.drawable.payu_rounded_corner_image_for_edittext)
            // The tenure error is hidden on every loading start. Only toggleErrorVisibility(true)
            // shows it again.
            errorText?.visibility = View.GONE
        } else {
            tenureField?.alpha = 1f
            inputContainer?.alpha = 1f
            hintText?.alpha = 1f

            // Skips resource lookups on a finishing or destroyed activity. The hint turns grey
            // only while its text still contains the select-installment placeholder. Otherwise its
            // colour is left as it is, for example the dark colour set by applyThemeColors.
            if (!activity.isFinishing && !activity.isDestroyed &&
                hintText?.text?.contains(activity.getString(R.string.payu_select_installment)) == true
            ) {
                hintText?.setTextColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.payu_color_8f9dbd
                    )
                )
            }
        }
    }

    fun resetFields() {
        // Ensure fields are in non-loading state
        updateFields(false)
    }

    fun applyThemeColors(context: Context, enabled: Boolean) {
        if (enabled) {
            ViewUtils.updateStrokeColor(
                context,
                inputContainer,
                SdkUiInitializer.apiLayer?.config?.primaryColor,
                R.color.one_payu_colorPrimary
            )
            hintText?.setTextColor(ContextCompat.getColor(context, R.color.payu_color_0d1b2e))
            installmentLabel?.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.payu_color_0d1b2e
                )
            )
            // Focus moves to tenureContainer after the recolouring, not to inputContainer.
            tenureContainer?.requestFocus()
        } else {
            // On blur only the stroke is reset. The label colours set on focus remain.
            ViewUtils.updateStrokeColor(context, inputContainer)
        }
    }

    fun toggleErrorVisibility(show: Boolean) {
        if (show) errorText?.visibility = View.VISIBLE else errorText?.visibility = View.GONE
    }

    /**
     * A null value hides errorView, while any non-null value, including an empty string, shows it.
     * errorView is separate from errorText.
     */
    fun setErrorText(text: String?) {
        text?.let {
            errorView?.text = it
            errorView?.visibility = View.VISIBLE
        } ?: run { errorView?.visibility = View.GONE }
    }

    // --- OnFocusChangeListener ---
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // If viewModel exposes the same isTenureFocused observed in observeViewModel, this change
        // runs applyThemeColors.
        viewModel?.isTenureFocused?.value = hasFocus
    }

    // --- OnClickListener on tenure container ---
    override fun onClick(v: View?) {
        inputContainer?.requestFocus()
        viewModel?.bottomSheetLayout?.value = R.layout.layout_emi_tenure
        viewModel?.run {
            // Each invalid card field raises its own error, so missing card details are flagged
            // when the tenure picker opens.
            if (!cardNumberValid) isValidCardNumber()
            if (!expiryValid) expiryError.value = context.getString(R.string.payu_invalid_expiry)
            if (!cvvValid) cvvError.value = context.getString(R.string.payu_cvv_error)
        }
    }
}
