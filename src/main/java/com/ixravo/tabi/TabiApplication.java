/*
 * Application subclass holding the process-wide services. At startup it initialises logging, gets
 * the database helper, applies default settings, starts phone call observation, creates the clock
 * and the event handler service, and schedules the repeating date-change receiver. Other code
 * reaches these through the static getInstance and the getters. The clock can be swapped with
 * setDateTimeProvider, and TabiWidgetRenderer reads it again on every render.
 */
package com.ixravo.tabi;

import android.app.Application;

import com.ixravo.tabi.database.DatabaseHelper;
import com.ixravo.tabi.database.util.DatabaseHelperUtil;
import com.ixravo.tabi.event.EventHandlerService;
import com.ixravo.tabi.event.notification.NotificationDialog;
import com.ixravo.tabi.phone.PhoneCallObservable;
import com.ixravo.tabi.receiver.DateChangedReceiver;
import com.ixravo.tabi.settings.Settings;
import com.ixravo.tabi.time.DateTimeProvider;
import com.ixravo.tabi.time.DateTimeProviderImpl;

import de.akquinet.android.androlog.Log;

import java.lang.ref.WeakReference;

public class TabiApplication extends Application {
  private static TabiApplication staticInstance;

  public TabiApplication() {
	super();
	// The static instance is set in the constructor, so getInstance returns null only before the
	// platform constructs the Application. The service getters return null until onCreate has run.
	staticInstance = this;
  }

  public static TabiApplication getInstance() {
	return staticInstance;
  }

  private PhoneCallObservable phoneCallObservable;
  private EventHandlerService eventHandlerService;
  private DateTimeProvider dateTimeProvider;
  private WeakReference<NotificationDialog> displayedNotificationDialog;

  @Override
  public void onCreate() {
	super.onCreate();

	// Logging is initialised before anything else in onCreate.
	Log.init(this);

	// The helper is passed to EventHandlerService below; this method does not release it.
	DatabaseHelper dbHelper = DatabaseHelperUtil.getHelper(this);
	Settings.setDefaults(this);

	phoneCallObservable = new PhoneCallObservable(this);
	phoneCallObservable.start();

	dateTimeProvider = new DateTimeProviderImpl();
	eventHandlerService = new EventHandlerService(this, dbHelper);

	DateChangedReceiver.scheduleRepeating(this);
  }

  public PhoneCallObservable getPhoneCallObservable() {
	return phoneCallObservable;
  }

  public DateTimeProvider getDateTimeProvider() {
	return dateTimeProvider;
  }

  public void setDateTimeProvider(DateTimeProvider dateTimeProvider) {
	this.dateTimeProvider = dateTimeProvider;
  }

  public EventHandlerService getEventHandlerService() {
	return eventHandlerService;
  }

  /**
   * A WeakReference does not keep the dialog alive. Callers must check whether get() returns null
   * before using the dialog.
   */
  public void setDisplayedNotificationDialog(WeakReference<NotificationDialog> dialogReference) {
	this.displayedNotificationDialog = dialogReference;

  }

  public WeakReference<NotificationDialog> getDisplayingNotificationDialog() {
	return this.displayedNotificationDialog;
  }
}
