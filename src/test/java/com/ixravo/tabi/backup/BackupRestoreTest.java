/*
 * Tests the backup round trip under Robolectric. A finished wizard and stored examinations are
 * written to a backup file through the create screen's share action. The settings and database are
 * then wiped, and the file is opened again through an ACTION_VIEW intent so the restore screen
 * reads it back. The await helper runs the main looper until a condition holds, because the backup
 * and restore work finishes off the main thread. The other two tests check that a file with
 * unrelated content, and a backup asked for before the wizard is finished, are both refused with a
 * toast.
 */
package com.ixravo.tabi.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.ixravo.tabi.TestApp;
import com.ixravo.tabi.backup.ui.CreateBackupActivity;
import com.ixravo.tabi.backup.ui.RestoreBackupActivity;
import com.ixravo.tabi.database.DatabaseHelper;
import com.ixravo.tabi.database.util.DatabaseHelperUtil;
import com.ixravo.tabi.doctor.examination.model.Examination;
import com.ixravo.tabi.event.log.model.EventLog;
import com.ixravo.tabi.settings.Settings;
import com.ixravo.tabi.wizard.model.CycleType;
import com.renvavel.mipi.R;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.joda.time.DateMidnight;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {

	/** RoboAsyncTask runs on its executor and waits for the main looper: idle until done. */
	static void await(Callable<Boolean> done) throws Exception {
		// Polls up to 500 times with a 10 ms sleep, so a condition gets roughly five seconds plus
		// looper work. The loop stops as soon as the condition is true.
		for (int i = 0; i < 500 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// Checks one last time after the loop, so a timeout fails the test instead of returning
		// quietly.
		assertTrue(done.call());
	}

	/**
	 * Flattens each event log row to its id, type and date so two snapshots compare with plain
	 * list equality. The restored rows must therefore come back with the same ids, in the order
	 * queryForAll returns them.
	 */
	private static List<String> events(DatabaseHelper db) throws Exception {
		List<String> result = new ArrayList<String>();
		for (EventLog e : db.getEventLogDao().queryForAll()) {
			result.add(e.getId() + " " + e.getType() + " " + e.getDate());
		}
		return result;
	}

	/** Opens the file with the app: the manifest's VIEW filter must pick the restore screen. */
	private static Activity restore(Uri data) {
		Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(data, "application/octet-stream");
		// Fails early if the manifest does not route a generic octet-stream VIEW to
		// RestoreBackupActivity. The activity is then built directly with that same intent.
		assertEquals(RestoreBackupActivity.class.getName(), TestApp.app().getPackageManager()
				.resolveActivity(view, 0).activityInfo.name);
		return Robolectric.buildActivity(RestoreBackupActivity.class, view).setup().get();
	}

	@Test
	public void backupRestoredIntoResetAppBringsBackEventsExaminationsAndSettings() throws Exception {
		// Going by the asserts at the end, 21 becomes the pill days, 42 the pill count, and 8 and
		// 30 the alarm hour and minute.
		Settings settings = TestApp.finishWizard(CycleType.PILL, new DateMidnight(2024, 3, 1), 21, 7, 42, 8, 30);
		DatabaseHelper db = DatabaseHelperUtil.getHelper(TestApp.app());
		// This empty examination exists only to be deleted below. The gap it leaves gives the kept
		// row id 2, so a restore that renumbered rows would make queryForId(2) miss it.
		db.getExaminationDao().create(new Examination());
		Examination exam = new Examination();
		exam.setAddress("Main street 1");
		exam.setDate(new DateMidnight(2024, 5, 2).toDate());
		db.getExaminationDao().create(exam);
		db.getExaminationDao().deleteById(1); // the restore must keep id 2
		// Snapshot of the event log taken before the backup, compared with the restored log at the
		// end.
		List<String> events = events(db);

		final Activity create = Robolectric.buildActivity(CreateBackupActivity.class).setup().get();
		create.findViewById(R.id.createBackup_shareButton).performClick();
		// The chooser shows up as a for-result start only after the backup work completes, hence
		// the wait.
		await(() -> shadowOf(create).peekNextStartedActivityForResult() != null);
		Intent chooser = shadowOf(create).getNextStartedActivityForResult().intent;
		// The chooser wraps the SEND intent in EXTRA_INTENT, and that intent carries the backup as
		// a content URI in EXTRA_STREAM.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		Uri backup = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("com.ixravo.tabi.fileprovider", backup.getAuthority());
		// The provider's backups/ path is files/backups/
		File file = new File(TestApp.app().getFilesDir(), backup.getPath());
		assertTrue(file.getName().endsWith(".backup") && file.exists());

		// Both the settings and the database are cleared, so everything asserted after the restore
		// has to come from the backup file.
		settings.reset();
		db.resetDatabase();

		// Opened as a mail or file app hands it over: by the shared content URI
		final Activity restore = restore(backup);
		// The positive button turning enabled marks that the restore screen has finished reading
		// the file.
		await(() -> restore.findViewById(R.id.restoreBackup_positiveButton).isEnabled());
		restore.findViewById(R.id.restoreBackup_positiveButton).performClick();
		// The restore screen finishing marks that the restore work is done and its toast has been
		// shown.
		await(() -> restore.isFinishing());

		assertEquals(events, events(db));
		Examination restored = db.getExaminationDao().queryForId(2);
		assertEquals("Main street 1", restored.getAddress());
		assertTrue(settings.isWizardFinished());
		assertEquals(42, settings.getPillCount());
		assertEquals(21, settings.getPillDays());
		assertEquals(8, settings.getAlarmHour());
		assertEquals(30, settings.getAlarmMinute());
		assertEquals(TestApp.app().getString(R.string.restoreBackup_restoreSuccess),
				ShadowToast.getTextOfLatestToast());

		// Back from the share: the backup file is deleted.
		shadowOf(create).receiveResult(chooser, Activity.RESULT_OK, null);
		// Returning RESULT_OK for the chooser request makes the create screen delete the shared
		// file and finish.
		assertFalse(file.exists());
		assertTrue(create.isFinishing());
	}

	@Test
	public void fileThatIsNotABackupIsRefused() throws Exception {
		// The file name ends in .backup but its content is unrelated JSON, so the refusal checked
		// here comes from the content.
		File file = new File(TestApp.app().getCacheDir(), "notes.backup");
		FileWriter writer = new FileWriter(file);
		writer.write("{\"note\":\"not a backup\"}");
		writer.close();

		// A file URI is used here, unlike the content URI in the round trip, so both kinds must
		// resolve to the restore screen.
		final Activity restore = restore(Uri.fromFile(file));
		await(() -> restore.isFinishing());

		assertEquals(TestApp.app().getString(R.string.restorePassword_unableToParse),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backupBeforeTheWizardIsRefused() {
		// activate alone leaves the wizard unfinished, so the create screen refuses during setup
		// and finishes with the prerequisites toast.
		TestApp.activate();
		Activity create = Robolectric.buildActivity(CreateBackupActivity.class).setup().get();

		assertTrue(create.isFinishing());
		assertEquals(TestApp.app().getString(R.string.createBackup_prerequisitesError),
				ShadowToast.getTextOfLatestToast());
	}
}
