/*
 * Fills an app widget view tree from settings and the event log. It sets click intents for the
 * buttons, the pill counter, a header with days left in the current pill or pause phase, a lock
 * overlay, and at most one warning dropdown. renderWidget first fetches the clock from
 * TabiApplication, because the header calculation needs it. The steps then run in a fixed order,
 * each writing into the shared ViewBuilder, which the caller publishes afterwards.
 */
package com.ixravo.tabi.appwidget;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixravo.tabi.Config;
import com.ixravo.tabi.TabiApplication;
import com.ixravo.tabi.appwidget.receiver.WidgetControllerReceiver;
import com.ixravo.tabi.common.renderer.ViewBuilder;
import com.ixravo.tabi.coupon.CouponMode;
import com.ixravo.tabi.database.DatabaseHelper;
import com.ixravo.tabi.event.log.dao.EventLogBusinessLogic;
import com.ixravo.tabi.event.log.model.EventLog;
import com.ixravo.tabi.event.log.model.EventType;
import com.ixravo.tabi.settings.Settings;
import com.ixravo.tabi.time.DateTimeProvider;
import com.renvavel.mipi.R;

import org.joda.time.DateMidnight;
import org.joda.time.DateTime;

public class TabiWidgetRenderer {

  /**
   * dateTimeProvider stays null until renderWidget runs, and the header code depends on it.
   */
  private EventLogBusinessLogic logic;
  private Context context;
  private ViewBuilder viewBuilder;
  private Settings settings;
  private DateTimeProvider dateTimeProvider;

  public TabiWidgetRenderer(Context context, DatabaseHelper databaseHelper, ViewBuilder viewBuilder) {
	this.context = context;
	this.viewBuilder = viewBuilder;
	this.settings = new Settings(context);
	this.logic = new EventLogBusinessLogic(context, databaseHelper);
  }

  public void renderWidget() {
	// The clock is fetched on each render rather than in the constructor, so a provider swapped
	// with setDateTimeProvider is used on the next render.
	dateTimeProvider = TabiApplication.getInstance().getDateTimeProvider();
	setupWidgetContent();
	setupContentLocker();
	setupDropdown();
  }

  private void setupWidgetContent() {
	Intent intent;

	intent = WidgetControllerReceiver.getLockWidgetActionIntent(context);
	viewBuilder.setViewClickIntent(R.id.appwidget_lockButton, intent);

	intent = WidgetControllerReceiver.getMainMenuActionIntent(context);
	viewBuilder.setViewClickIntent(R.id.appwidget_menuButton, intent);

	intent = WidgetControllerReceiver.getDoctorMenuActionIntent(context);
	viewBuilder.setViewClickIntent(R.id.appwidget_doctorButton, intent);

	intent = WidgetControllerReceiver.getPillMenuActionIntent(context);
	viewBuilder.setViewClickIntent(R.id.appwidget_pillButton, intent);

	// While locked, the content is INVISIBLE and keeps its layout space; setupContentLocker shows
	// the overlay in its place.
	viewBuilder.setViewVisibility(R.id.appwidget_content, settings.isAppwidgetLocked() ? View.INVISIBLE : View.VISIBLE);

	// The counter is capped at three digits, so a count of 1500 shows "999". Negative counts pass
	// through unchanged.
	int pillCount = settings.getPillCount();
	if (pillCount > 999)
	  pillCount = 999;
	if (settings.isWizardFinished())
	  viewBuilder.setTextViewText(R.id.appwidget_pills_counter, String.valueOf(pillCount));
	else
	  viewBuilder.setTextViewText(R.id.appwidget_pills_counter, "");

	setupWidgetContentHeader();
  }

  private void setupWidgetContentHeader() {
	String header = "";
	CouponMode couponMode = new CouponMode(context);

	// The coupon activation prompt takes precedence over the days-left header. When the coupon
	// prompt is not due and the wizard is unfinished, the header stays empty.
	if (couponMode.isEnabledAndNotActivated()) {
	  header = context.getString(R.string.activation_widget);
	} else if (settings.isWizardFinished()) {

	  // This assumes a cycle start event exists once the wizard is finished, since getType is
	  // called on it without a check.
	  EventLog cycleStartEvent = logic.getCycleStartEvent();

	  DateTime now = new DateTime(dateTimeProvider.getTime());
	  DateMidnight dateNow = new DateMidnight(now);
	  // Example: with 7 pause days and daysInCycle of 3, daysLeft is 7 - 3 + 1 = 5, or 4 once
	  // today's menses is already handled.
	  int daysInCycle = logic.calculateElapsedDaysInCurrentCycleWithPillMissedModification(dateNow);
	  int daysLeft = 0;
	  String pattern = null;

	  EventType t = cycleStartEvent.getType();
	  // The type of the cycle start event picks the phase length: pause days for a menses cycle,
	  // pill days for a pill cycle.
	  if (EventType.MENSES_CYCLE_START == t) {
		daysLeft = settings.getPillOffDays() - daysInCycle + 1;
		pattern = context.getString(R.string.appwidget_header_mensesDaysLeft);
		if (logic.isMensesHandled(dateNow))
		  daysLeft--;
	  } else if (EventType.PILL_CYCLE_START == t) {
		daysLeft = settings.getPillDays() - daysInCycle + 1;
		pattern = context.getString(R.string.appwidget_header_pillDaysLeft);
		if (logic.isPillHandled(dateNow)) {
		  daysLeft--;
		}
	  } else {
		// For any other type, pattern stays null, so the formatting below is skipped and "!ERROR!"
		// remains.
		header = "!ERROR!";
	  }

	  // When daysLeft is zero or less the header stays empty. Example: 21 pill days, daysInCycle
	  // 21 and today's pill handled gives 21 - 21 + 1 - 1 = 0.
	  if (daysLeft > 0 && pattern != null) {
		header = String.format(pattern, daysLeft);
	  }

	}

	viewBuilder.setTextViewText(R.id.appwidget_header, header);
  }

  private void setupContentLocker() {
	Intent intent;

	// The unlock intent is bound every time, even when the overlay is hidden.
	intent = WidgetControllerReceiver.getUnlockWidgetActionIntent(context);
	viewBuilder.setViewClickIntent(R.id.appwidget_lockButton_open, intent);

	// After the wizard, the overlay mirrors the lock state, opposite to the content visibility.
	// Before the wizard it is GONE, takes no space and cannot cover anything.
	if (settings.isWizardFinished()) {
	  viewBuilder.setViewVisibility(R.id.appwidget_contentLocker, settings.isAppwidgetLocked() ? View.VISIBLE : View.INVISIBLE);
	} else {
	  viewBuilder.setViewVisibility(R.id.appwidget_contentLocker, View.GONE);
	}
  }

  /**
   * The first matching case wins: a locked widget hides the dropdown, then a missed menses
   * warning, then an unfinished menses warning, then a low pill count. Before the wizard finishes,
   * the dropdown visibility is not set here at all.
   */
  private void setupDropdown() {
	if (settings.isWizardFinished()) {
	  boolean widgetLocked = settings.isAppwidgetLocked();
	  if (widgetLocked) {
		setDropdownVisibility(false);
	  } else if (logic.isMensesMissedWarningVisible()) {
		setDropdownVisibility(true);
		setupDropdownMensesMissed();
	  } else if (logic.isMensesUnfinishedWarningVisible()) {
		setDropdownVisibility(true);
		setupDropdownMensesUnfinished();
	  } else if (isPillWarningVisible()) {
		setDropdownVisibility(true);
		setupDropdownPillWarning();
	  } else {
		setDropdownVisibility(false);
	  }

	}
  }

  /**
   * The menses and pill dropdowns share one title view and two button ids; only their texts and
   * intents differ. String.format with only a pattern resolves escapes such as %%, and a specifier
   * that needs an argument would throw.
   */
  private void setupDropdownMensesUnfinished() {
	viewBuilder.setTextViewText(R.id.appwidget_dropdownForm_title, String.format(context
	    .getString(R.string.appwidget_dropdownForm_mensesUnfinished_message)));

	Intent intent = WidgetControllerReceiver.getMensesUnfinishedAddExaminationIntent(context);
	viewBuilder.setViewClickIntent(R.id.appwidget_dropdownForm_positiveButton, intent);
	viewBuilder.setTextViewText(R.id.appwidget_dropdownForm_positiveButton,
	    context.getString(R.string.appwidget_dropdownForm_mensesUnfinished_positiveButton));

	intent = WidgetControllerReceiver.getMensesUnfinishedDoctorActionIntent(context);
	viewBuilder.setViewClickIntent(R.id.appwidget_dropdownForm_negativeButton, intent);
	viewBuilder.setTextViewText(R.id.appwidget_dropdownForm_negativeButton,
	    context.getString(R.string.appwidget_dropdownForm_mensesUnfinished_negativeButton));
  }

  private void setupDropdownMensesMissed() {
	viewBuilder.setTextViewText(R.id.appwidget_dropdownForm_title, String.format(context
	    .getString(R.string.appwidget_dropdownForm_mensesMissed_message)));

	Intent intent = WidgetControllerReceiver.getMensesMissedAddExaminationIntent(context);
	viewBuilder.setViewClickIntent(R.id.appwidget_dropdownForm_positiveButton, intent);
	viewBuilder.setTextViewText(R.id.appwidget_dropdownForm_positiveButton,
	    context.getString(R.string.appwidget_dropdownForm_mensesMissed_positiveButton));

	intent = WidgetControllerReceiver.getMensesLateDoctorActionIntent(context);
	viewBuilder.setViewClickIntent(R.id.appwidget_dropdownForm_negativeButton, intent);
	viewBuilder.setTextViewText(R.id.appwidget_dropdownForm_negativeButton,
	    context.getString(R.string.appwidget_dropdownForm_mensesMissed_negativeButton));
  }

  private void setupDropdownPillWarning() {
	Intent intent;

	String title;
	int pillCount = settings.getPillCount();
	// A positive count is formatted into the title; zero or a negative count uses the no-pills
	// text.
	if (pillCount > 0) {
	  title = String.format(context.getString(R.string.appwidget_dropdownForm_pillWarning_nPillsLeft), pillCount);
	} else {
	  title = context.getString(R.string.appwidget_dropdownForm_pillWarning_noPillsLeft);
	}

	viewBuilder.setTextViewText(R.id.appwidget_dropdownForm_title, title);

	intent = WidgetControllerReceiver.getAddPillsActionIntent(context);
	viewBuilder.setViewClickIntent(R.id.appwidget_dropdownForm_positiveButton, intent);
	viewBuilder.setTextViewText(R.id.appwidget_dropdownForm_positiveButton,
	    context.getString(R.string.appwidget_dropdownForm_pillWarning_positiveButton));

	intent = WidgetControllerReceiver.getAddPillsDoctorActionIntent(context);
	viewBuilder.setViewClickIntent(R.id.appwidget_dropdownForm_negativeButton, intent);
	viewBuilder.setTextViewText(R.id.appwidget_dropdownForm_negativeButton,
	    context.getString(R.string.appwidget_dropdownForm_pillWarning_negativeButton));
  }

  /**
   * True at 20 pills or fewer, including zero and negative counts. For example, 20 shows the
   * warning and 21 does not.
   */
  private boolean isPillWarningVisible() {
	int pillCount = settings.getPillCount();
	return pillCount <= Config.getWarningPillCount();
  }

  /**
   * Hiding uses INVISIBLE rather than GONE, so the dropdown keeps its layout space.
   */
  private void setDropdownVisibility(boolean visible) {
	int visibility = visible ? View.VISIBLE : View.INVISIBLE;

	viewBuilder.setViewVisibility(R.id.appwidget_dropdownForm, visibility);
  }

}
