package androidx.emoji2.viewsintegration;

// Stand-in for emoji2's EmojiTextWatcher: counts the edits it sees on its EditText.
public class h implements android.text.TextWatcher {
    public final android.widget.EditText a;
    public int b;

    public h(android.widget.EditText editText) {
        this.a = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        b++;
    }

    @Override
    public void afterTextChanged(android.text.Editable s) {
    }
}
