/*
 * Debug dialog that lets a tester pin the app's clock to a chosen date and time, run the event
 * handler under that clock, and open the event log. The toggle only enables the pickers; the
 * chosen time is installed when runEventHandler is clicked, not when a picker changes. Turning the
 * toggle off installs a fresh DateTimeProviderImpl, restoring the real clock.
 */
package com.ixravo.tabi.debug;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.ixravo.tabi.TabiApplication;
import com.ixravo.tabi.common.DialogActivityBase;
import com.ixravo.tabi.event.EventHandlerRunner;
import com.ixravo.tabi.menu.main.items.LogListMenuItem;
import com.ixravo.tabi.settings.Settings;
import com.ixravo.tabi.time.DateTimeProviderImpl;
import com.renvavel.mipi.R;

import de.akquinet.android.androlog.Log;

import org.joda.time.DateTime;

public class DebugActivity extends DialogActivityBase {

  private Settings settings;
  private DatePicker datePicker;
  private TimePicker timePicker;
  private ToggleButton timeOverrideToggle;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Log.init(this);
    setContentView(R.layout.debug_activity);
    initDialogTitleBar();

    settings = new Settings(this);

    datePicker = (DatePicker) findViewById(R.id.debug_datePicker);
    // initially disabled, but the user can turn it on
    datePicker.setEnabled(false);

    timePicker = (TimePicker) findViewById(R.id.debug_timePicker);
    timePicker.setIs24HourView(true);
    // initialize with the current time
    DateTime time = new DateTime();
    // Only the time picker is set here; the date picker keeps its own initial value.
    timePicker.setCurrentHour(time.getHourOfDay());
    timePicker.setCurrentMinute(time.getMinuteOfHour());

    // initially disabled, but the user can turn it on
    timePicker.setEnabled(false);

    timeOverrideToggle = (ToggleButton) findViewById(R.id.debug_dateTimeOverrideToggle);
    timeOverrideToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // simply enable/disable the pickers
        datePicker.setEnabled(isChecked);
        timePicker.setEnabled(isChecked);

        // when we turn off the override revert to the default date/time provider
        if (!isChecked)
          TabiApplication.getInstance().setDateTimeProvider(new DateTimeProviderImpl());
      }
    });
  }

  /**
   * Reads the pickers whether or not they are enabled, so with the toggle off the handler still
   * runs against whatever values they show.
   */
  public void runEventHandler(View v) {
    // set the datetime provider before running the handler
    DebugDateTimeProvider provider =
        new DebugDateTimeProvider(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth(),
            timePicker.getCurrentHour(), timePicker.getCurrentMinute());
    // The provider stays installed application-wide after the run, until the toggle is switched
    // off or another provider is set.
    TabiApplication.getInstance().setDateTimeProvider(provider);

    new EventHandlerRunner(this).run();
  }

  public void showEventLog(View v) {
    // Reuses the main-menu log item's action to open the event log.
    new LogListMenuItem(this).onAction();
  }

  public void onBackupTest(View v) {
  }

  public void onRestoreTest(View v) {

  }
}
