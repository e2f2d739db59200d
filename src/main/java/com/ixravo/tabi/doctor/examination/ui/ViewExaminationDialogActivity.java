/*
 * Shows one stored examination in a dialog-styled screen and offers delete and edit. The id
 * arrives as an int extra that getLaunchIntent puts in the intent. onCreate reads the id, inflates
 * the layout and wires the buttons, then loadData queries the record by that id and fills the
 * three text views. Delete asks for confirmation, removes the record through ExaminationService
 * and finishes with RESULT_OK. Edit opens the create/edit screen for the same id and also finishes
 * with RESULT_OK, so this screen does not stay behind the editor.
 */
package com.ixravo.tabi.doctor.examination.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixravo.tabi.common.DialogActivityBase;
import com.ixravo.tabi.common.TabiMessageDialog;
import com.ixravo.tabi.common.TabiToast;
import com.ixravo.tabi.doctor.examination.ExaminationService;
import com.ixravo.tabi.doctor.examination.dao.ExaminationDao;
import com.ixravo.tabi.doctor.examination.model.Examination;
import com.ixravo.tabi.util.Utils;
import com.renvavel.mipi.R;

import de.akquinet.android.androlog.Log;

import java.sql.SQLException;

public class ViewExaminationDialogActivity extends DialogActivityBase {

    /**
     * Extra key shared by getLaunchIntent and getExaminationIdParameter; both must use the same
     * key for the id to arrive.
     */
    private static final String PARAM_EXAMINATION_ID = "param_examinationId";

    /**
     * Build the intent here rather than by hand, since onCreate throws when this extra is absent.
     */
    public static Intent getLaunchIntent(Context context, int examinationId) {
        Intent intent = new Intent(context, ViewExaminationDialogActivity.class);
        intent.putExtra(PARAM_EXAMINATION_ID, examinationId);
        return intent;
    }

    private TextView dateTimeView;
    private TextView locationView;
    private TextView noteView;
    private Button deleteButton;
    private Button editButton;

    private ExaminationService examinationService;

    /**
     * Read once in onCreate and reused by loadData, deleteExamination and editExamination, each of
     * which queries or passes the id again instead of keeping the loaded Examination.
     */
    private int examinationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.init(this);
        examinationService = new ExaminationService(this, getDatabaseHelper());

        // Read before setContentView, so a missing extra fails before any UI is built.
        this.examinationId = getExaminationIdParameter();

        setContentView(R.layout.view_examination);
        initDialogTitleBar();
        setBackButtonVisibility(View.VISIBLE);
        
        // setupViews must run before loadData, which writes into the views looked up there.
        setupViews();

        loadData();
    }

    private int getExaminationIdParameter() {
        Intent intent = getIntent();
        // Throws instead of falling back to a default, so a launch without getLaunchIntent fails
        // inside onCreate.
        if (intent == null || !intent.hasExtra(PARAM_EXAMINATION_ID)) {
            throw new IllegalStateException("Intent extra parameter missing: " + PARAM_EXAMINATION_ID);
        }

        // The -1 default cannot be returned here because hasExtra was checked above.
        return intent.getIntExtra(PARAM_EXAMINATION_ID, -1);
    }

    private void setupViews() {
        dateTimeView = (TextView)findViewById(R.id.viewExamination_dateTimeView);
        locationView = (TextView)findViewById(R.id.viewExamination_locationView);
        noteView = (TextView)findViewById(R.id.viewExamination_noteView);

        deleteButton = (Button)findViewById(R.id.viewExamination_deleteButton);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteButtonClick(v);
            }
        });

        editButton = (Button)findViewById(R.id.viewExamination_editButton);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEditButtonClick(v);
            }
        });
    }

    private void loadData() {
        Examination examination = null;
        try {
            ExaminationDao examinationDao = getDatabaseHelper().getExaminationDao();
            // Looks the row up by primary key; a SQLException is rethrown unchecked, which aborts
            // onCreate.
            examination = examinationDao.queryForId(examinationId);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }

        // The date is formatted by Utils.formatDate_MonthDayAndTime; address and note are shown as
        // stored.
        dateTimeView.setText(Utils.formatDate_MonthDayAndTime(examination.getDate()));
        locationView.setText(examination.getAddress());
        noteView.setText(examination.getNote());
    }


    public void onEditButtonClick(View v) {
        editExamination();
    }

    public void onDeleteButtonClick(View v) {
        showDeleteConfirmDialog();
    }

    /**
     * Only the positive button deletes; the negative button leaves the screen open and unchanged.
     */
    private void showDeleteConfirmDialog() {
        TabiMessageDialog dialog = new TabiMessageDialog(this, new TabiMessageDialog.DialogCallback() {
            @Override
            public void onPositiveButtonClick(TabiMessageDialog dialog, Button button) {
                deleteExamination();
            }

            @Override
            public void onNegativeButtonClick(TabiMessageDialog dialog, Button button) {
                // Do nothing
            }
        });
        dialog.setMessage(R.string.examinationDeleteConfirmDialog_message);
        dialog.setTitle(R.string.examinationDeleteConfirmDialog_title);

        dialog.show();
    }

    /**
     * Re-reads the examination by id rather than using anything from loadData, then hands it to
     * ExaminationService for the delete. The toast appears only when no SQLException occurs; on
     * failure the exception is rethrown and the screen does not finish.
     */
    private void deleteExamination() {
        try {
            ExaminationDao examinationDao = getDatabaseHelper().getExaminationDao();

            Examination examination = examinationDao.queryForId(examinationId);
            examinationService.deleteExamination(examination);

            TabiToast.makeText(this, R.string.examinationDelete_confirm, Toast.LENGTH_LONG).show();

        } catch (SQLException e) {
            throw new RuntimeException(e);
        }

        // The result is set before finish so a caller that started this screen for a result
        // receives RESULT_OK.
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void editExamination() {
        Intent intent = CreateEditExaminationDialog.getEditModeLaunchIntent(this, examinationId);
        startActivity(intent);

        // The result is set as soon as the editor is launched, before any edit is saved.
        setResult(Activity.RESULT_OK);
        finish();
    }

}
