/*
 * Formats an EditText as the user types, as a TextWatcher, and reports each result to a
 * TextInputListener. On the expiry field it keeps an MM/YY shape: it inserts "/" after a valid
 * two-digit month, puts the slash back when it is deleted, and clears the field on an invalid
 * month. On other fields it strips whitespace and the separator, then regroups the digits, using a
 * 4-6-rest layout when the add-card field starts with 34 or 37. It then moves the cursor past any
 * separator that was added or removed. beforeTextChanged records the old length, and
 * afterTextChanged uses it to detect deletions. The watcher detaches itself around its own edits
 * so they do not trigger it again.
 */
package com.payu.ui.view

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import com.payu.ui.R
import com.payu.ui.model.utils.Utils
import com.payu.ui.view.fragments.TextInputListener
import java.util.regex.Pattern

/**
 * groupSize counts the separator as well, so digits come in runs of groupSize - 1. With 5 and a
 * space, "12345678" becomes "1234 5678".
 */
class CardInputWatcher(
    private val editText: EditText?, private val groupSize: Int, private val separator: Char,
    private val listener: TextInputListener?
)
    : TextWatcher {

    override fun afterTextChanged(editable: Editable) {
        if (editText?.id == R.id.etExpiry) {
            // Detached so that setText, replace and clear below do not re-enter this method.
            editText?.removeTextChangedListener(this)
            // The text got shorter, so this is a deletion.
            if (beforeLength > 0 && beforeLength > editable.length) {
                // The slash was deleted with more than two characters left, for example "12/25"
                // becoming "1225". If the month is valid the slash is reinserted to give "12/25".
                // Otherwise the field is cleared.
                if (-1 == editable.indexOf("/", 0, true)) {
                    if (editable.length > 2) {
                        if (isValidMonth(editable.subSequence(0, 2).toString())) {
                            val text = editable.toString()
                            val builder = StringBuilder()
                            var count = 0
                            for (c in text) {
                                if (count == 2) {
                                    builder.append("/")
                                }
                                builder.append(c)
                                count++
                            }
                            editText?.setText(builder.toString())
                            editText?.setSelection(builder.toString().length)
                        } else {
                            editText?.text?.clear()
                        }
                    }
                }

            } else if (editable.length == 5) {
                // out of rang edge case
                if (!isValidMonth(editable.subSequence(0, 2).toString())) {
                    // A full-length entry with a bad month loses its first two characters, for
                    // example "13/25" becoming "/25".
                    editable.replace(0, 2, "")
                }

            } else if (editable.length == 3) {
                // Typing a third character inserts the slash, for example "123" becoming "12/3".
                // An invalid month such as in "133" clears the field.
                if (isValidMonth(editable.subSequence(0, 2).toString())) {
                    val text = editable.toString()
                    val builder = StringBuilder()
                    var count = 0
                    for (c in text) {
                        if (count == 2) {
                            builder.append("/")
                        }
                        builder.append(c)
                        count++
                    }
                    editText?.setText(builder.toString())
                    editText?.setSelection(builder.toString().length)
                } else {
                    editText?.text?.clear()
                }
            } else if (editable.length < 3 && !isValidMonth(editable.toString())) {
                editText?.text?.clear()
            }
            // Reports the field's current text after any rewrite above.
            listener?.onInputChanged(editText?.id, editText?.text.toString())
            editText?.addTextChangedListener(this)
        } else {
            if (editable.isNotEmpty()) {
                // A zero separator turns grouping off, and the raw text is reported unchanged.
                if (separator != 0.toChar()){
                    val origin = editable.toString()
                    val target = Pattern.compile("\\s|" + Pattern.quote(separator.toString()))
                        .matcher(origin)
                        .replaceAll("")
                    // If the input held only whitespace or separators, this stays empty and the
                    // field is cleared by setText below.
                    var formatted = ""

                    if (editText?.id == R.id.et_add_card){
                        // isAmex is only recomputed for the add-card field. On other fields it
                        // keeps its last value.
                        isAmex = Pattern.compile(amexPrefixPattern)
                            .matcher(target)
                            .matches()
                    }

                    // insert the separator between digit groups
                    if (!TextUtils.isEmpty(target)) {
                        if (!target.contains(separator.toString(), true)) {
                            val length = target.length // get new length
                            val builder = StringBuilder()
                            for (x in 0 until length) {
                                builder.append(target[x])
                                if (isAmex){
                                    val tmp = x + 1
                                    // Separators go after the 4th and 10th digits and never at the
                                    // end. For example, "378282246310005" becomes "3782 822463
                                    // 10005".
                                    if ((tmp == 4 || tmp == 10) && tmp != length) {
                                        builder.append(separator)
                                    }
                                }else {
                                    // After every groupSize - 1 digits, except at the end, a
                                    // separator is added.
                                    if ((x + 1) % (groupSize - 1) == 0 && x + 1 != length) {
                                        builder.append(separator)
                                    }
                                }
                            }
                            formatted = builder.toString()
                        }
                    }

                    // The cursor is read before setText, because setText moves the selection.
                    var cursorPosition = editText?.selectionStart
                    editText?.removeTextChangedListener(this)
                    editText?.setText(formatted)
                    // deal with cursor position
                    if (cursorPosition != formatted.length && formatted.isNotEmpty()) {
                        if (isAmex) {
                            // Positions 5 and 12 sit just after the two Amex separators. Growth
                            // steps past the separator and shrinkage steps back.
                            if (cursorPosition == 5 || cursorPosition == 12) {
                                if (formatted.length > previousLength) {
                                    cursorPosition = cursorPosition!! + 1
                                } else if (formatted.length < previousLength) {
                                    cursorPosition = cursorPosition!! - 1
                                }
                            }
                            if (cursorPosition == 15) {
                                cursorPosition = formatted.length
                            }

                        }else {
                            // Example with groupSize 5: typing the fifth digit of "12345" gives
                            // "1234 5". The cursor is at 5 and the length grew from 5 to 6, so the
                            // cursor becomes 6, after the new digit.
                            if ((cursorPosition!!) > 0 && (cursorPosition) % groupSize == 0) {
                                if (formatted.length > previousLength) {
                                    cursorPosition += 1
                                } else if (formatted.length < previousLength) {
                                    cursorPosition -= 1
                                }
                            }
                        }
                        editText?.setSelection(cursorPosition!!)
                    } else {
                        // When the cursor was at the end of the text, or the text is empty, the
                        // cursor goes to the new end.
                        editText?.setSelection(editText.text.length)
                    }
                    editText?.addTextChangedListener(this)
                    // Kept so the next call can tell whether the formatted text grew or shrank.
                    previousLength = formatted.length
                    listener?.onInputChanged(editText?.id, formatted)
                } else{
                    listener?.onInputChanged(editText?.id, editable.toString())
                }
            } else {
                // Clearing the field resets the length baseline for cursor adjustment.
                previousLength = 0
                listener?.onInputChanged(editText?.id, editable.toString())
            }
        }

    }

    private var previousLength = 0
    private var isAmex: Boolean = false
    /**
     * Matches text starting with 34 or 37 followed by at least one more digit.
     */
    private val amexPrefixPattern = "^3[47][\\d]+"
    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
        // Records the length before the edit. afterTextChanged compares against it to detect
        // deletions.
        beforeLength = charSequence?.length ?: 0
    }

    private var beforeLength = 0
    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {

    }

    companion object {
        /**
         * Returns false for text rejected by Utils.isValidNumberFormat and for any length other
         * than 1 or 2.
         */
        fun isValidMonth(text: String): Boolean {
            // One digit must be 0 or 1 to start a month; two digits must be 01 to 12.
            return if (Utils.isValidNumberFormat(text) && text.length == 1) {
                // "0" and "1" pass as the first digit of a month.
                text.toInt() < 2
            } else if (Utils.isValidNumberFormat(text) && text.length == 2) {
                // "00" and values above 12 fail.
                text.toInt() in 1..12
            } else {
                false
            }
        }
    }
}
