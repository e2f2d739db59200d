/*
 * Hosts the setup wizard. It restores or seeds the shared WizardData and shows one step fragment
 * at a time in a single container. A WizardProgressHolder is kept in step with fragment
 * navigation: steps move forward through setNextFragment and back through onBackPressed, each
 * moving the step counter, and the counter change toggles the back button. Saving starts at
 * saveWizard. If events already exist, the user is asked whether to back them up and then whether
 * to drop backed-up events from the cycle start on. SaveWizardDataTask then rewrites events and
 * settings in the background and closes the activity on success.
 */
package com.ixravo.tabi.wizard;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixravo.tabi.appwidget.TabiWidgetProvider;
import com.ixravo.tabi.common.DialogActivityBase;
import com.ixravo.tabi.common.TabiMessageDialog;
import com.ixravo.tabi.database.DatabaseHelper;
import com.ixravo.tabi.event.EventHandlerRunner;
import com.ixravo.tabi.event.log.dao.EventLogDao;
import com.ixravo.tabi.event.log.model.EventLog;
import com.ixravo.tabi.event.log.model.EventLogBackup;
import com.ixravo.tabi.settings.Settings;
import com.ixravo.tabi.util.Utils;
import com.ixravo.tabi.wizard.model.AppMode;
import com.ixravo.tabi.wizard.model.PillData;
import com.ixravo.tabi.wizard.model.Theme;
import com.ixravo.tabi.wizard.model.WizardData;
import com.ixravo.tabi.wizard.steps.WizardStartFragment;
import com.ixravo.tabi.wizard.util.JsonSerializableUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.renvavel.mipi.R;

import de.akquinet.android.androlog.Log;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.joda.time.DateMidnight;

public class WizardActivity extends DialogActivityBase {

    /**
     * Bundle key under which the wizard data is kept as JSON across recreation.
     */
    private static final String STATE_WIZARD_DATA = "state_wizardData";
    /**
     * One tag for whichever step fragment currently fills the container; onBackPressed finds the
     * current step by it.
     */
    private static final String FRAGMENT_TAG = "fragment_tag";

    /**
     * Ids passed to showDialog and resolved in onCreateDialog.
     */
    private static final int DIALOG_BACKUP_EVENTS = 100;
    private static final int DIALOG_DELETE_OVERLAPPING_EVENTS = 101;

    private Settings settings;
    private WizardData wizardData;
    private WizardProgressHolder progressHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        settings = new Settings(this);

        // Wizard data must exist before the widgets and the first fragment, since steps read it
        // through getWizardData.
        initWizardData(savedInstanceState);
        setContentView(R.layout.wizard_container);
        setupWidgets(savedInstanceState);
        initDialogTitleBar();

        // Only on a fresh start: after recreation the fragment manager restores the shown step
        // itself, and adding another would put a second fragment in the container.
        if (savedInstanceState == null) {
            addContent(getSupportFragmentManager(), new WizardStartFragment());
        }

        updateBackButtonVisibility();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The step index is saved with the data, so a recreated wizard shows the same step number.
        outState.putString(STATE_WIZARD_DATA, wizardData.toJson());
        progressHolder.saveInstanceState(outState);
    }

    /**
     * After recreation the JSON saved in onSaveInstanceState is read back. On a fresh start, a
     * backup from settings is reused if present. Its cycle start date and pill count are still
     * cleared, and the mode and theme are reset to PILL and CONSOLIDATE, so those values never
     * carry over from an earlier run.
     */
    private void initWizardData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            String wizardDataState = savedInstanceState.getString(STATE_WIZARD_DATA);
            wizardData = JsonSerializableUtil.fromJson(wizardDataState, WizardData.class);
        } else {
            WizardData wizardDataBackup = settings.getWizardDataBackup();
            wizardData = wizardDataBackup != null ? wizardDataBackup : new WizardData();
            wizardData.setCycleStartDate(null);

            PillData pillData = wizardData.getPillData();
            if (pillData != null) {
                pillData.pillCount = 0;
            }
            wizardData.setAppMode(AppMode.PILL);
            wizardData.setTheme(Theme.CONSOLIDATE);
        }
    }

    private void setupWidgets(Bundle savedInstanceState) {
        TextView progressHeader = (TextView) findViewById(R.id.wizardContainer_progressHeader);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.wizardContainer_progressBar);

        progressHolder = new WizardProgressHolder(progressHeader, progressBar, savedInstanceState);

        progressHolder.setOnProgressChangedListener(getOnProgressChangedListener());
    }

    public WizardData getWizardData() {
        return wizardData;
    }

    /**
     * Replaces the current step and records the change on the back stack, so a later back press
     * pops to the previous step; the counter rises by one to match.
     */
    public void setNextFragment(FragmentManager fm, WizardBaseFragment newContent) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment_container, newContent, FRAGMENT_TAG).addToBackStack(null).commit();

        progressHolder.incrementCurrentStep();
    }

    /**
     * Used only for the first step. It adds no back stack entry and leaves the counter alone, so
     * pressing back on the first step leaves the activity.
     */
    private void addContent(FragmentManager fm, WizardBaseFragment newContent) {
        fm.beginTransaction().add(R.id.fragment_container, newContent, FRAGMENT_TAG).commit();
    }

    /**
     * The current step reacts first. Then super pops the back stack, or closes the activity when
     * nothing is left to pop. Last, the counter goes down by one.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        WizardBaseFragment fragment = (WizardBaseFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        fragment.onBackPressed();

        super.onBackPressed();

        progressHolder.decrementCurrentStep();
    }

    /**
     * With the activity's managed dialogs, each id is built here once and reused until
     * removeDialog; an unknown id yields null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case DIALOG_BACKUP_EVENTS:
                dialog = createBackupEventsDialog();
                break;
            case DIALOG_DELETE_OVERLAPPING_EVENTS:
                dialog = createDeleteOverlappingEventsDialog();
        }

        return dialog;
    }

    /**
     * Puts the cycle start date, formatted as month and day, into the template; if that fails, for
     * example with no start date, the unfilled template is shown. Yes saves with the backup kept
     * and with backed-up events from that date on deleted; No does nothing further.
     */
    private Dialog createDeleteOverlappingEventsDialog() {
        Date startDate = getWizardData().getCycleStartDate();
        String message;
        try {
            message = String.format(
                    getString(R.string.deleteOverlappingEventsDialog_messageTemplate),
                    Utils.formatDate_MonthAndDay(startDate)
            );
        } catch (Exception e) {
            message = getString(R.string.deleteOverlappingEventsDialog_messageTemplate);
        }
        TabiMessageDialog dialog = new TabiMessageDialog(this, new TabiMessageDialog.DialogCallback() {
            @Override
            public void onPositiveButtonClick(TabiMessageDialog dialog, Button button) {
                runSaveWizardDataTask(true, true);
            }

            @Override
            public void onNegativeButtonClick(TabiMessageDialog dialog, Button button) {
            }
        });
        dialog.setPositiveButtonText(R.string.yes);
        dialog.setNegativeButtonText(R.string.no);
        dialog.setTitle(R.string.deleteOverlappingEventsDialog_title);
        dialog.setMessage(message);
        return dialog;
    }

    /**
     * Yes keeps existing events as backup and moves on to the overlap check. No saves without
     * keeping them, which clears the backup table.
     */
    private Dialog createBackupEventsDialog() {
        TabiMessageDialog dialog = new TabiMessageDialog(this, new TabiMessageDialog.DialogCallback() {
            @Override
            public void onPositiveButtonClick(TabiMessageDialog dialog, Button button) {
                checkOverlappingEvents();
            }

            @Override
            public void onNegativeButtonClick(TabiMessageDialog dialog, Button button) {
                runSaveWizardDataTask(false);
            }
        });
        dialog.setPositiveButtonText(R.string.yes);
        dialog.setNegativeButtonText(R.string.no);
        dialog.setTitle(R.string.backupEventsDialog_title);
        dialog.setMessage(R.string.backupEventsDialog_message);
        return dialog;
    }

    @Override
    public DatabaseHelper getDatabaseHelper() {
        return super.getDatabaseHelper();
    }

    /**
     * Entry point for the final step. With no stored events there is nothing to back up, so the
     * save starts at once without keeping data; otherwise the backup question comes first. A
     * database error is rethrown unchecked.
     */
    public void saveWizard() {
        try {
            EventLogDao dao = getDatabaseHelper().getEventLogDao();
            if (dao.countOf() > 0) {
                showDialog(DIALOG_BACKUP_EVENTS);
            } else {
                runSaveWizardDataTask(false);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Shorthand that never deletes overlapping backup events.
     */
    private void runSaveWizardDataTask(boolean keepExistingData) {
        runSaveWizardDataTask(keepExistingData, false);
    }

    /**
     * Bundles the flags for the task; the data field refers to the same WizardData object the
     * activity holds.
     */
    private void runSaveWizardDataTask(boolean keepExistingData, boolean deleteOverlappingEvents) {
        Params p = new Params();
        p.data = wizardData;
        p.keepExistingData = keepExistingData;
        p.deleteOverlappingEvents = deleteOverlappingEvents;
        new SaveWizardDataTask().execute(p);
    }

    /**
     * Looks for any event dated from the cycle start up to, but not including, tomorrow's
     * midnight, which means through the end of today. For example, with a start on the 3rd and
     * today the 10th, an event on the 10th counts and one on the 11th does not. If any exists the
     * user decides about overlaps; otherwise the save keeps the backup and deletes nothing from
     * it.
     */
    private void checkOverlappingEvents() {
        try {
            Date start = getWizardData().getCycleStartDate();
            Date end = new DateMidnight().plusDays(1).toDate();

            QueryBuilder<EventLog, Integer> qb = getDatabaseHelper().getEventLogDao().queryBuilder();
            qb.where().ge(EventLog.COLUMN_DATE, start).and().lt(EventLog.COLUMN_DATE, end);
            EventLog first = qb.queryForFirst();
            if (first != null) {
                // Built again each time, so its message shows the current start date.
                removeDialog(DIALOG_DELETE_OVERLAPPING_EVENTS);
                showDialog(DIALOG_DELETE_OVERLAPPING_EVENTS);
            } else {
                runSaveWizardDataTask(true);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public WizardProgressHolder getProgressHolder() {
        return progressHolder;
    }


    private WizardProgressHolder.OnProgressChangedListener getOnProgressChangedListener() {
        return new WizardProgressHolder.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(WizardProgressHolder holder, int stepIndex) {
                updateBackButtonVisibility();
            }
        };
    }

    /**
     * The back button shows only past step index 1, the index the wizard starts at.
     */
    private void updateBackButtonVisibility() {
        setBackButtonVisibility(progressHolder.getCurrentStepIndex() > 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Arguments for one task run; deleteOverlappingEvents matters only when keepExistingData is
     * true.
     */
    private static class Params {
        WizardData data;
        boolean keepExistingData;
        boolean deleteOverlappingEvents;
    }

    /**
     * The background save. A failure is logged and the wizard stays open on its last step, where
     * OK saves again.
     */
    class SaveWizardDataTask extends AsyncTask<Params, Void, Boolean> {

        /**
         * Order matters. Events are copied to the backup before the event table is cleared, and
         * the wizard's events are created only after that clear. Without keepExistingData, the old
         * backup is dropped and current events are discarded without a copy. Settings are written
         * inside the try, so a failure there also rolls back the database changes.
         */
        @Override
        protected Boolean doInBackground(Params... paramsArray) {
            Params p = paramsArray[0];
            // One transaction, so a failure leaves the stored events and their backup as they were.
            SQLiteDatabase db = getDatabaseHelper().getWritableDatabase();
            db.beginTransaction();
            try {
                EventLogDao dao = getDatabaseHelper().getEventLogDao();
                Dao<EventLogBackup, ?> backupDao = getDatabaseHelper().getEventLogBackupDao();
                if (p.keepExistingData) {
                    copyAllExistingEventsToBackup(dao, backupDao);
                    if (p.deleteOverlappingEvents) {
                        deleteOverlappingBackupEvents(backupDao, p.data);
                    }
                } else {
                    deleteAllBackupEvents(backupDao);
                }
                deleteAllExistingEvents(dao);
                saveWizardDataInDB(dao, p.data);
                saveWizardDataInPreferences(p.data);
                db.setTransactionSuccessful();

            } catch (Exception e) {
                Log.e(this, e.getMessage(), e);
                return false;
            } finally {
                // If setTransactionSuccessful was not reached, ending the transaction rolls back
                // every change made in it.
                db.endTransaction();
            }
            return true;
        }

        private void deleteAllBackupEvents(Dao<EventLogBackup, ?> backupDao) throws SQLException {
            backupDao.deleteBuilder().delete();
        }

        /**
         * Reads every event into memory first, then creates one backup row per event inside a
         * single batch.
         */
        private void copyAllExistingEventsToBackup(EventLogDao dao, final Dao<EventLogBackup, ?> backupDao) throws Exception {
            final List<EventLog> all = dao.queryForAll();
            backupDao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (EventLog log : all) {
                        backupDao.create(EventLogBackup.fromEventLog(log));
                    }
                    return null;
                }
            });
        }

        private void saveWizardDataInPreferences(WizardData data) {
            settings.setWizardData(data);
        }

        private void saveWizardDataInDB(EventLogDao dao, WizardData data) {
            dao.createFromWizardData(data);
        }

        private void deleteAllExistingEvents(EventLogDao dao) throws SQLException {
            dao.deleteBuilder().delete();
        }

        /**
         * Removes backed-up events dated on or after the cycle start with no upper bound, so
         * backup events after today go too. The where clause uses EventLog's date column name
         * against the backup table.
         */
        private void deleteOverlappingBackupEvents(Dao<EventLogBackup, ?> backupDao, WizardData data) throws SQLException {
            Date start = data.getCycleStartDate();
            DeleteBuilder<EventLogBackup, ?> deleteBuilder = backupDao.deleteBuilder();
            deleteBuilder.where().ge(EventLog.COLUMN_DATE, start);
            deleteBuilder.delete();
        }

        /**
         * On failure nothing happens and the last step stays open. On success the result is set
         * before finish, first-start mode is keyed to today's midnight, event handlers run and app
         * widgets are refreshed.
         */
        @Override
        protected void onPostExecute(Boolean saved) {
            if (!saved) {
                return;
            }
            setResult(RESULT_OK);
            finish();
            settings.enableFirstStartMode(new DateMidnight());
            new EventHandlerRunner(WizardActivity.this).run();
            TabiWidgetProvider.updateAppWidgets(WizardActivity.this);
        }
    }
}
