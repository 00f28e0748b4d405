/*
 * Sets a LocusId on a Notification.Builder; the builder method it calls requires API level 29 or
 * higher.
 */
package unnamed;

import android.app.Notification;
import android.content.LocusId;

public final class NotificationUtils {

    public static void setNotificationLocus(Notification.Builder builder, LocusId id) {
        builder.setLocusId(id);
    }
}
