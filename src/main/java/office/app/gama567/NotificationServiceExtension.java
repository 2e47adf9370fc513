package office.app.gama567;

import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

/** The app's notification extension: shows notifications with the app's own content view. */
public class NotificationServiceExtension {
    public static NotificationCompat.Builder applyCustomContentView(RemoteViews contentView, NotificationCompat.Builder builder) {
        return builder.setCustomContentView(contentView);
    }
}
