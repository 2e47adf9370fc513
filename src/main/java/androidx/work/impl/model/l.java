package androidx.work.impl.model;

/** EmojiEditTextHelper's state: the EditText and its text watcher. */
public class l {
    public Object editText;
    public Object b;
}
