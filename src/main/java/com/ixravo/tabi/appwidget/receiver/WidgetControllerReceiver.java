/*
 * Turns widget click broadcasts into app actions. The static factories build intents that carry
 * only an action string. For each broadcast, onReceive loads settings, the database helper, event
 * log logic and coupon state into fields, then picks one handler. Coupon activation and the setup
 * wizard are checked before any action, so until both pass, a click opens the activation or
 * launcher screen instead. Handlers either start an activity in a new task or change the widget
 * lock setting; afterwards the widgets are redrawn and the database helper is released.
 */
package com.ixravo.tabi.appwidget.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixravo.tabi.appwidget.TabiWidgetProvider;
import com.ixravo.tabi.appwidget.unlock.GetAppwidgetPasswordDialogActivity;
import com.ixravo.tabi.coupon.CouponMode;
import com.ixravo.tabi.database.DatabaseHelper;
import com.ixravo.tabi.database.util.DatabaseHelperUtil;
import com.ixravo.tabi.doctor.call.CallDoctorDialogActivity;
import com.ixravo.tabi.doctor.examination.ui.CreateEditExaminationDialog;
import com.ixravo.tabi.event.log.dao.EventLogBusinessLogic;
import com.ixravo.tabi.launcher.LauncherActivity;
import com.ixravo.tabi.menu.doctor.DoctorMenuActivity;
import com.ixravo.tabi.menu.main.MainMenuActivity;
import com.ixravo.tabi.menu.pill.PillMenuActivity;
import com.ixravo.tabi.pill.ModifyPillCountAcitivity;
import com.ixravo.tabi.settings.Settings;

public class WidgetControllerReceiver extends BroadcastReceiver {
	
	private static final String ACTION_PREFIX = "com.ixravo.tabi.intent.action";
	private static final String ACTION_MAIN_MENU = ACTION_PREFIX + ".MAIN_MENU";
	private static final String ACTION_DOCTOR_MENU = ACTION_PREFIX + ".DOCTOR_MENU";
	private static final String ACTION_PILL_MENU = ACTION_PREFIX + ".PILL_MENU";
	private static final String ACTION_ADD_PILLS = ACTION_PREFIX + ".ADD_PILLS";
	private static final String ACTION_UNLOCK_APPWIDGET = ACTION_PREFIX + ".UNLOCK_APPWIDGET";
	private static final String ACTION_LOCK_APPWIDGET = ACTION_PREFIX + ".LOCK_APPWIDGET";
	private static final String ACTION_MENSES_LATE_DOCTOR = ACTION_PREFIX +  ".MENSES_LATE_DOCTOR";
	private static final String ACTION_MENSES_UNFINISHED_DOCTOR = ACTION_PREFIX +  ".MENSES_UNFINISHED_DOCTOR";
	private static final String ACTION_ADD_PILLS_DOCTOR = ACTION_PREFIX + ".ADD_PILLS_DOCTOR";
	private static final String ACTION_MENSES_UNFINISHED_ADD_EXAMINATION = ACTION_PREFIX + ".MENSES_UNFINISHED_ADD_EXAMINATION";
	private static final String ACTION_MENSES_MISSED_ADD_EXAMINATION = ACTION_PREFIX + ".MENSES_MISSED_ADD_EXAMINATION";
	/**
	 * No branch in onReceive matches this action, so its broadcast starts nothing but still
	 * triggers the widget refresh.
	 */
	private static final String ACTION_UNIMPLEMENTED = ACTION_PREFIX + ".UNIMPLEMENTED";
	
	/**
	 * These fields are filled at the start of every onReceive and read by the handler methods, so
	 * the handlers only work within that call.
	 */
	private Context context;
	private Settings settings;
	private DatabaseHelper dbHelper;
	private EventLogBusinessLogic logic;
	private CouponMode cmode;
	
	public static Intent getMainMenuActionIntent(Context context) {
		return getActionIntent(context, ACTION_MAIN_MENU);
	}

	public static Intent getDoctorMenuActionIntent(Context context) {
		return getActionIntent(context, ACTION_DOCTOR_MENU);
	}

	public static Intent getPillMenuActionIntent(Context context) {
		return getActionIntent(context, ACTION_PILL_MENU);
	}

	public static Intent getAddPillsActionIntent(Context context) {
		return getActionIntent(context, ACTION_ADD_PILLS);
	}

	public static Intent getUnlockWidgetActionIntent(Context context) {
		return getActionIntent(context, ACTION_UNLOCK_APPWIDGET);
	}

	public static Intent getLockWidgetActionIntent(Context context) {
		return getActionIntent(context, ACTION_LOCK_APPWIDGET);
	}

	public static Intent getMensesLateDoctorActionIntent(Context context) {
		return getActionIntent(context, ACTION_MENSES_LATE_DOCTOR);
	}

	public static Intent getMensesUnfinishedDoctorActionIntent(Context context) {
		return getActionIntent(context, ACTION_MENSES_UNFINISHED_DOCTOR);
	}

	public static Intent getAddPillsDoctorActionIntent(Context context) {
		return getActionIntent(context, ACTION_ADD_PILLS_DOCTOR);
	}

	public static Intent getMensesUnfinishedAddExaminationIntent(Context context) {
		return getActionIntent(context, ACTION_MENSES_UNFINISHED_ADD_EXAMINATION);
	}

	public static Intent getMensesMissedAddExaminationIntent(Context context) {
		return getActionIntent(context, ACTION_MENSES_MISSED_ADD_EXAMINATION);
	}

	public static Intent getUNIMPLEMENTEDIntent(Context context) {
		return getActionIntent(context, ACTION_UNIMPLEMENTED);
	}

	/**
	 * The intent has no component or extras, so onReceive tells the cases apart by the action
	 * string alone.
	 */
	private static Intent getActionIntent(Context context, String action) {
		Intent intent = new Intent();
		intent.setAction(action);
		return intent;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		settings = new Settings(context);
		dbHelper = DatabaseHelperUtil.getHelper(context);
		logic = new EventLogBusinessLogic(context, dbHelper);
		cmode = new CouponMode(context);
		
		String action = intent.getAction();
		
		if (intent != null) {
			// The order of these checks matters. An enabled but unactivated coupon wins over an
			// unfinished wizard, and both win over any widget action: a PILL_MENU click with the
			// wizard unfinished opens LauncherActivity.
			if (cmode.isEnabledAndNotActivated()) {
				onCouponModeNotActivated();
			} else if (!settings.isWizardFinished()) {
				onAppNotConfigured();
			} else if (ACTION_MAIN_MENU.equals(action)) {
				onMainMenuAction();
			} else if (ACTION_DOCTOR_MENU.equals(action)) {
				onDoctorMenuAction();
			} else if (ACTION_PILL_MENU.equals(action)) {
				onPillMenuAction();
			} else if (ACTION_ADD_PILLS.equals(action)) {
				onAddPills();
			} else if (ACTION_UNLOCK_APPWIDGET.equals(action)) {
				onUnlockAppwidget();
			} else if (ACTION_LOCK_APPWIDGET.equals(action)) {
				onLockAppwidget();
			} else if (ACTION_MENSES_LATE_DOCTOR.equals(action)) {
				onMensesLateDoctor();
			} else if (ACTION_MENSES_UNFINISHED_DOCTOR.equals(action)) {
				onMensesUnfinishedDoctor();
			} else if (ACTION_ADD_PILLS_DOCTOR.equals(action)) {
				onAddPillsDoctor();
			} else if (ACTION_MENSES_UNFINISHED_ADD_EXAMINATION.equals(action)) {
				onMensesUnfinishedAddExamination();
			} else if (ACTION_MENSES_MISSED_ADD_EXAMINATION.equals(action)) {
				onMensesMissedAddExamination();
			}
			// This runs after every handler, including the lock toggle, so the widgets show the
			// new lock state; actions with no matching branch also reach here.
			TabiWidgetProvider.updateAppWidgets(context);
		}
		
		// This is paired with the getHelper call at the top of onReceive and runs even when the
		// intent checks are skipped.
		DatabaseHelperUtil.releaseHelper(context);
	}
	
	private void onCouponModeNotActivated() {
		Intent intent = cmode.getActivationLauncherIntent(context);
		startIntent(intent);
	}
	
	private void onAppNotConfigured() {
		Intent intent = new Intent(context, LauncherActivity.class);
		startIntent(intent);
		TabiWidgetProvider.updateAppWidgets(context);
	}

	private void onMensesMissedAddExamination() {
		// The latest missed-menses warning is marked handled before the dialog opens, so it stays
		// handled even if the dialog is dismissed.
		logic.setLatestMensesMissedEvent_WarningHandled();
		showAddExaminationDialog();
	}

	private void onMensesUnfinishedAddExamination() {
		logic.setLatestMensesUnfinishedEvent_WarningHandled();
		showAddExaminationDialog();
	}

	private void showAddExaminationDialog() {
		Intent intent = new Intent(context, CreateEditExaminationDialog.class);
		startIntent(intent);
	}

	/**
	 * Unlike the two menses doctor actions, this marks no event log warning as handled.
	 */
	private void onAddPillsDoctor() {
		showCallDoctorDialog();
	}

	private void onMensesUnfinishedDoctor() {
		logic.setLatestMensesUnfinishedEvent_WarningHandled();
		showCallDoctorDialog();
	}

	/**
	 * A late period is recorded against the missed-menses event, the same event that
	 * onMensesMissedAddExamination marks.
	 */
	private void onMensesLateDoctor() {
		logic.setLatestMensesMissedEvent_WarningHandled();
		showCallDoctorDialog();
	}

	private void showCallDoctorDialog() {
		Intent intent = new Intent(context, CallDoctorDialogActivity.class);
		startIntent(intent);
	}

	private void onLockAppwidget() {
		// The widget is not redrawn here; onReceive redraws it after this returns.
		settings.setAppwidgetLocked(true);
	}

	private void onUnlockAppwidget() {
		// With a password set, unlocking is left to the dialog activity, which clears the lock
		// only on a correct entry. Without one, the lock is cleared at once.
		if (settings.isPasswordSet()) {
			Intent intent = new Intent(context, GetAppwidgetPasswordDialogActivity.class);
			startIntent(intent);
		} else {
			settings.setAppwidgetLocked(false);
		}
	}

	private void onAddPills() {
		// Mode.ADD makes the pill count screen add pills rather than set the count.
		Intent intent = ModifyPillCountAcitivity.getLaunchIntent(context, ModifyPillCountAcitivity.Mode.ADD);
		startIntent(intent);
	}

	private void onPillMenuAction() {
		Intent intent = new Intent(context, PillMenuActivity.class);
		startIntent(intent);
	}

	private void onDoctorMenuAction() {
		Intent intent = new Intent(context, DoctorMenuActivity.class);
		startIntent(intent);
	}

	private void onMainMenuAction() {
		Intent intent = new Intent(context, MainMenuActivity.class);
		startIntent(intent);
	}

	private void startIntent(Intent intent) {
		// A receiver's context is not an activity, and Android requires FLAG_ACTIVITY_NEW_TASK to
		// start an activity from it; every handler starts its screen through here.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

}
