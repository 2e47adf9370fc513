/*
 * Overrides nothing, so newEditable gives the plain Editable.Factory result, unlike emoji2's
 * EmojiEditableFactory, which can wrap the text in its own spannable builder.
 */
package androidx.emoji2.viewsintegration;

// Stand-in for emoji2's EmojiEditableFactory.
public class a extends android.text.Editable.Factory {
    public static final Object a = new Object();
    public static volatile a b;
    public static Class<?> c;
}
