package com.cashfree.pg.core.api.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatImageView;

/** An image view that shows downloaded image bytes, or its placeholder when there are none. */
public class CFNetworkImageView extends AppCompatImageView {
    public Drawable placeholder;

    public CFNetworkImageView(Context context) {
        super(context);
    }

    /** The download failed. */
    public static void c(CFNetworkImageView view) {
        view.setImageDrawable(view.placeholder);
    }

    /** The image bytes arrived; bytes that are no image leave the placeholder. */
    public static void d(CFNetworkImageView view, byte[] bytes) {
        Bitmap bitmap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            c(view);
        } else {
            view.setImageBitmap(bitmap);
        }
    }
}
