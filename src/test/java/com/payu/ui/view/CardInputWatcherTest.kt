/*
 * Checks CardInputWatcher under Robolectric. field() attaches it to an EditText whose id (card
 * number or expiry) picks the formatting. The watcher rewrites the text as it changes and reports
 * each result to a TextInputListener, which here appends it to seen.
 */
package com.payu.ui.view

import android.widget.EditText
import org.robolectric.RuntimeEnvironment
import com.payu.ui.R
import com.payu.ui.view.fragments.TextInputListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CardInputWatcherTest {
    /**
     * Every text the listener reported, in order; the last entry is the current formatted value.
     */
    private val seen = ArrayList<String>()

    private fun field(id: Int, separator: Char) = EditText(RuntimeEnvironment.getApplication()).apply {
        this.id = id
        addTextChangedListener(CardInputWatcher(this, 5, separator, object : TextInputListener {
            override fun onInputChanged(id: Int?, text: String) { seen += text }
        }))
    }

    @Test
    fun formatsNumberAndExpiryWhileTyping() {
        val number = field(R.id.et_add_card, ' ')
        number.setText("4111111111111111")
        assertEquals("4111 1111 1111 1111", number.text.toString())
        assertEquals("4111 1111 1111 1111", seen.last())
        // A 15-digit number is grouped 4, 6, 5 instead of in fours.
        number.setText("378282246310005")
        assertEquals("3782 822463 10005", number.text.toString())

        val expiry = field(R.id.etExpiry, '/')
        expiry.setText("123")
        // The separator goes after the two month digits, so "123" becomes "12/3".
        assertEquals("12/3", expiry.text.toString())
        expiry.setText("")
        expiry.setText("13")
        // "13" is not a valid month, so the watcher clears the field.
        assertEquals("", expiry.text.toString())

        assertTrue(CardInputWatcher.isValidMonth("09") && CardInputWatcher.isValidMonth("1"))
        // A lone "1" passes and a lone "2" does not; "00" and "13" fail.
        assertFalse(CardInputWatcher.isValidMonth("00") || CardInputWatcher.isValidMonth("13") || CardInputWatcher.isValidMonth("2"))
    }

    @Test
    fun nonWhitespaceSeparatorKeepsTheNumberOnTheNextEdit() {
        val number = field(R.id.et_add_card, '-')
        number.setText("41111111")
        number.append("1")
        // With a non-space separator, typing one more digit after "41111111" keeps the earlier
        // groups and starts a new one: "4111-1111-1".
        assertEquals("4111-1111-1", number.text.toString())
    }
}
