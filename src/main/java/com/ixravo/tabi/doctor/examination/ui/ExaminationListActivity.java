/*
 * Lists all stored examinations, latest date first, and leads to the create and view screens.
 * refresh rebuilds the adapter from a fresh query and toggles the empty-state text. It runs at
 * start, after a create returns RESULT_OK, and after any return from the view screen, whatever the
 * result. Tapping a row and pressing its edit button both open the same view screen.
 */
package com.ixravo.tabi.doctor.examination.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixravo.tabi.common.DialogActivityBase;
import com.ixravo.tabi.doctor.examination.adapter.ExaminationListAdapter;
import com.ixravo.tabi.doctor.examination.model.Examination;
import com.ixravo.tabi.help.HelpActivity;
import com.ixravo.tabi.help.HelpAnchor;
import com.j256.ormlite.dao.Dao;
import com.renvavel.mipi.R;

import java.sql.SQLException;
import java.util.List;

public class ExaminationListActivity extends DialogActivityBase {

	private static final int REQUEST_CREATE_EXAMINATION = 100;
	/**
	 * Request code for view examination activity
	 */
	protected static final int REQUEST_VIEW_EXAMINATION = 101;

	private ListView listView;
	private TextView emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.examination_list);
		initDialogTitleBar();
		setupViews();
		refresh();
	}

	private void setupViews() {
		listView = (ListView) findViewById(R.id.examinationList_listView);
		listView.setOnItemClickListener(getListOnItemClickListener());

		emptyView = (TextView) findViewById(R.id.examinationList_emptyView);
	}

	/**
	 * Public with a single View parameter, the signature Android requires for methods named in a
	 * layout's onClick attribute.
	 */
	public void onHelpButtonClick(View v) {
		Intent intent = HelpActivity.createLaunchIntent(this, HelpAnchor.examination);
		startActivity(intent);
	}

	public void onAddButtonClick(View v) {
		startActivityForResult(new Intent(this, CreateEditExaminationDialog.class), REQUEST_CREATE_EXAMINATION);
	}

	private AdapterView.OnItemClickListener getListOnItemClickListener() {
		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter is read back from the list because refresh replaces it on every
				// call.
				ExaminationListAdapter adapter = (ExaminationListAdapter) listView.getAdapter();
				Examination examination = (Examination) adapter.getItem(position);
				handleItemClick(examination);
			}
		};
	}

	private void handleItemClick(Examination examination) {
		Intent intent = ViewExaminationDialogActivity.getLaunchIntent(this, examination.getId());
		startActivityForResult(intent, REQUEST_VIEW_EXAMINATION);
	}

	private void refresh() {
		List<Examination> all;
		try {
			Dao<Examination, Integer> dao = getDatabaseHelper().getExaminationDao();
			// "date" is a literal column name here; false orders descending, so the latest
			// examination comes first.
			all = dao.queryBuilder().orderBy("date", false).query();
		} catch (SQLException e) {
			throw new RuntimeException(e.getMessage(), e);
		}

		ExaminationListAdapter adapter = new ExaminationListAdapter(this, all);
		adapter.setEditButtonClickListener(getEditButtonClickListener());
		listView.setAdapter(adapter);

		// Shown only when the query returned no rows.
		emptyView.setVisibility(all.isEmpty() ? View.VISIBLE : View.GONE);

	}

	private ExaminationListAdapter.OnEditButtonClickListener getEditButtonClickListener() {
		return new ExaminationListAdapter.OnEditButtonClickListener() {

			@Override
			public void onEditButtonClick(View view, Examination item) {
				handleItemClick(item);
			}
		};
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CREATE_EXAMINATION:
			if (resultCode == RESULT_OK) {
				refresh();
			}
			break;
		// Refreshed whatever the result code, unlike the create case, which refreshes only on
		// RESULT_OK.
		case REQUEST_VIEW_EXAMINATION: {
			refresh();
			break;
		}
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

}
