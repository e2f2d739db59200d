package com.ixravo.tabi;

import com.ixravo.tabi.database.util.DatabaseHelperUtil;
import com.ixravo.tabi.settings.Settings;
import com.ixravo.tabi.wizard.model.AppMode;
import com.ixravo.tabi.wizard.model.CycleType;
import com.ixravo.tabi.wizard.model.WizardData;

import org.joda.time.DateMidnight;
import org.robolectric.RuntimeEnvironment;

/**
 * Test fixture: the states the tests begin in. Activation is set by the test itself (the stored
 * flag), since nothing in the product passes the coupon check.
 */
public final class TestApp {

	private TestApp() {
	}

	public static TabiApplication app() {
		return (TabiApplication) RuntimeEnvironment.getApplication();
	}

	public static Settings activate() {
		Settings settings = new Settings(app());
		settings.getInternalSharedPreferences().edit().putBoolean("pref_activated", true).commit();
		return settings;
	}

	/** Stores what the wizard's save stores: the settings and the cycle-start event. */
	public static Settings finishWizard(CycleType stage, DateMidnight cycleStart, int pillDays,
			int pillOffDays, int pillCount, int alarmHour, int alarmMinute) throws Exception {
		Settings settings = activate();
		WizardData data = new WizardData();
		data.setAppMode(AppMode.PILL);
		data.setCycleStage(stage);
		data.setCycleStartDate(cycleStart.toDate());
		data.getPillData().name = "Pill";
		data.getPillData().pillDays = pillDays;
		data.getPillData().noPillDays = pillOffDays;
		data.getPillData().pillCount = pillCount;
		data.setAlarmHour(alarmHour);
		data.setAlarmMinute(alarmMinute);
		DatabaseHelperUtil.getHelper(app()).getEventLogDao().createFromWizardData(data);
		settings.setWizardData(data);
		return settings;
	}
}
