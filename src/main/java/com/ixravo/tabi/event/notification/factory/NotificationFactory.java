/*
 * Builds each kind of dialog notification for a given date, passing in the context, database
 * helper and callback captured at construction. Every method returns a new instance and shows
 * nothing; callers call show on the result. The pill reminder and the missed-pill confirmation
 * also receive the factory itself, and PillNotification uses it to create the confirmation after a
 * decline. Subclasses can override individual methods to swap in other dialog classes while
 * inheriting the rest.
 */
package com.ixravo.tabi.event.notification.factory;

import android.content.Context;

import com.ixravo.tabi.database.DatabaseHelper;
import com.ixravo.tabi.event.EventHandlerCallback;
import com.ixravo.tabi.event.notification.DialogNotification;
import com.ixravo.tabi.event.notification.dialogs.normal.HistoricalMensesFinishedNotification;
import com.ixravo.tabi.event.notification.dialogs.normal.HistoricalMensesNotification;
import com.ixravo.tabi.event.notification.dialogs.normal.HistoricalPillReminderNotification;
import com.ixravo.tabi.event.notification.dialogs.normal.MensesFinishedNotification;
import com.ixravo.tabi.event.notification.dialogs.normal.MensesNotification;
import com.ixravo.tabi.event.notification.dialogs.normal.MensesStartedAndFinishedNotification;
import com.ixravo.tabi.event.notification.dialogs.normal.PillMissedConfirmNotification;
import com.ixravo.tabi.event.notification.dialogs.normal.PillNotification;

import org.joda.time.DateMidnight;

public class NotificationFactory {

    /**
     * Private, so a subclass cannot read these and must keep its own copies.
     */
    private Context context;
    private DatabaseHelper dbHelper;
    private EventHandlerCallback callback;

    public NotificationFactory(Context context, DatabaseHelper dbHelper,
            EventHandlerCallback callback) {
        this.context = context;
        this.dbHelper = dbHelper;
        this.callback = callback;
    }

    /**
     * Passing this means the dialog's follow-up requests go through the runtime factory, so a
     * subclass's overrides also apply to them.
     */
    public DialogNotification createPillNotification(DateMidnight eventDate) {
        return new PillNotification(this.context, this.dbHelper, this,
                this.callback, eventDate);
    }

    public DialogNotification createHistoricalPillReminderNotification(DateMidnight eventDate) {
        return new HistoricalPillReminderNotification(this.context, this.dbHelper,
                this.callback, eventDate);
    }

    public DialogNotification createMensesNotification(DateMidnight eventDate) {
        return new MensesNotification(context, dbHelper, callback, eventDate);
    }

    public DialogNotification createHistoricalMensesNotifcation(DateMidnight eventDate) {
        return new HistoricalMensesNotification(context, dbHelper, callback, eventDate);
    }

    public DialogNotification createMensesFinishedNotification(DateMidnight eventDate) {
        return new MensesFinishedNotification(context, dbHelper, callback, eventDate);
    }

    public DialogNotification createHistoricalMensesFinishedNotification(DateMidnight eventDate) {
        return new HistoricalMensesFinishedNotification(context, dbHelper, callback, eventDate);
    }

    /**
     * Like the pill reminder, this dialog also gets the factory along with the shared
     * dependencies.
     */
    public DialogNotification createPillMissedConfirmNotification(DateMidnight eventDate) {
        return new PillMissedConfirmNotification(this.context, this.dbHelper, this,
                this.callback, eventDate);
    }

    public DialogNotification createMensesStartedAndFinishedNotification(DateMidnight eventDate) {
        return new MensesStartedAndFinishedNotification(context, dbHelper, callback, eventDate);
    }
}
