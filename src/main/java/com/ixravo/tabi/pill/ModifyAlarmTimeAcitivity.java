/*
 * Dialog-styled screen for editing the daily alarm time. onCreate loads the stored hour and minute
 * into a TimeEditor. OK saves them and then either runs the event handler at once, when that time
 * today has already passed, or schedules the alarm receiver for it. It then shows a confirmation
 * toast and closes. Cancel closes without saving anything.
 */
package com.ixravo.tabi.pill;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.ixravo.tabi.common.DialogActivityBase;
import com.ixravo.tabi.common.TabiToast;
import com.ixravo.tabi.common.TimeEditor;
import com.ixravo.tabi.event.EventHandlerRunner;
import com.ixravo.tabi.event.receiver.EventAlarmReceiver;
import com.ixravo.tabi.settings.Settings;
import com.renvavel.mipi.R;

import org.joda.time.DateTime;

public class ModifyAlarmTimeAcitivity extends DialogActivityBase {

	private Settings settings;

	private TimeEditor timeEditor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_alarm_time_activity);
		settings = new Settings(this);
		initDialogTitleBar();
		initWidgets();
		// Must follow initWidgets, because loadData writes into the timeEditor field that
		// initWidgets assigns.
		loadData();
	}

	private void initWidgets() {
		timeEditor = (TimeEditor) findViewById(R.id.modifyAlarmTime_timeEditor);
		Button okButton = (Button) findViewById(R.id.modifyAlarmTime_okButton);
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onDialogOk();
			}
		});

		Button cancelButton = (Button) findViewById(R.id.modifyAlarmTime_cancelButton);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onDialogCancel();
			}
		});
	}

	private void loadData() {
		int alarmHour = settings.getAlarmHour();
		int alarmMinute = settings.getAlarmMinute();
		timeEditor.setCurrentHour(alarmHour);
		timeEditor.setCurrentMinute(alarmMinute);
	}

	private void onDialogCancel() {
		finish();
	}

	private void onDialogOk() {
		int newHour = timeEditor.getCurrentHour();
		int newMinute = timeEditor.getCurrentMinute();
		settings.setAlarmHour(newHour);
		settings.setAlarmMinute(newMinute);

		// Today's date with the new hour and minute, keeping the seconds and milliseconds of a
		// moment just before now. For example, at 14:30:20, choosing 14:30 is not after now, so
		// the handler runs immediately. Choosing 15:00 schedules the receiver for 15:00:20 today.
		DateTime newAlarmTime = new DateTime().withHourOfDay(newHour)
				.withMinuteOfHour(newMinute);
		DateTime now = new DateTime();
		if (!newAlarmTime.isAfter(now)) {
			new EventHandlerRunner(this).run();
		} else {
			EventAlarmReceiver.set(this, newAlarmTime.getMillis());
		}

		TabiToast.makeText(this, R.string.mofifyAlarmTimeAcitivity_saveConfirm,
				Toast.LENGTH_LONG).show();

		finish();
	}

}
