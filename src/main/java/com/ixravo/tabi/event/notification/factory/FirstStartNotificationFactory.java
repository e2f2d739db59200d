/*
 * Swaps three of the factory's dialogs for first-start variants: the historical pill reminder, the
 * menses notification and the historical menses notification. All other create methods are
 * inherited unchanged, and because the inherited createPillNotification passes this instance, pill
 * reminders built here take their follow-up dialogs from this factory too.
 */
package com.ixravo.tabi.event.notification.factory;

import android.content.Context;

import com.ixravo.tabi.database.DatabaseHelper;
import com.ixravo.tabi.event.EventHandlerCallback;
import com.ixravo.tabi.event.notification.DialogNotification;
import com.ixravo.tabi.event.notification.dialogs.firststart.FirstStartHistoricalMensesNotification;
import com.ixravo.tabi.event.notification.dialogs.firststart.FirstStartHistoricalPillReminderNotification;
import com.ixravo.tabi.event.notification.dialogs.firststart.FirstStartMensesNotification;

import org.joda.time.DateMidnight;

public class FirstStartNotificationFactory extends NotificationFactory {

    /**
     * The superclass fields are private, so these duplicates exist only to feed the overridden
     * create methods.
     */
    private Context context;
    private DatabaseHelper dbHelper;
    private EventHandlerCallback callback;

    public FirstStartNotificationFactory(Context context, DatabaseHelper dbHelper,
            EventHandlerCallback callback) {
        super(context, dbHelper, callback);
        this.context = context;
        this.dbHelper = dbHelper;
        this.callback = callback;
    }

    /**
     * Returns the first-start variant; unlike the inherited pill reminder, it receives no factory
     * reference.
     */
    @Override
    public DialogNotification createHistoricalPillReminderNotification(DateMidnight eventDate) {
        return new FirstStartHistoricalPillReminderNotification(this.context, this.dbHelper,
                this.callback, eventDate);
    }

    @Override
    public DialogNotification createMensesNotification(DateMidnight eventDate) {
        return new FirstStartMensesNotification(context, dbHelper, callback, eventDate);
    }

    @Override
    public DialogNotification createHistoricalMensesNotifcation(DateMidnight eventDate) {
        return new FirstStartHistoricalMensesNotification(context, dbHelper, callback, eventDate);
    }
}
