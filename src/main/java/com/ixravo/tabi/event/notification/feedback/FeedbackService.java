/*
 * Posts and removes one status-bar notification asking for feedback, using the system
 * NotificationManager fetched once in the constructor. Both methods use the same fixed ID, so
 * showing again replaces the earlier notification and remove clears it.
 */
package com.ixravo.tabi.event.notification.feedback;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.renvavel.mipi.R;

public class FeedbackService {

    /**
     * The shared ID is what lets removeNotification cancel exactly the notification that
     * showNotification posted.
     */
    private static final int NOTIFICATION_ID = 678;
    private Context context;
    private NotificationManager notificationManager;

    public FeedbackService(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void showNotification() {
        // DEFAULT_ALL asks for the default sound, vibration and lights along with the icon, title
        // and text.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_notification).setContentTitle(
                        context.getString(R.string.feedback_title)).setContentText(
                        context.getString(R.string.feedback_text)).setDefaults(Notification.DEFAULT_ALL);
        try {
            notificationManager.notify(NOTIFICATION_ID, builder.build());
        }
        catch (Exception e) {
        }
    }

    public void removeNotification() {
        notificationManager.cancel(NOTIFICATION_ID);
    }
}
