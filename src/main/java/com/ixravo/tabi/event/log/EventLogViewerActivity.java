/*
 * Shows the event log history in a dialog-styled list, filtered by a category the user picks. Each
 * refresh sets the button label and starts a background task that loads backup rows and live rows
 * matching the filter; on the UI thread the rows become items grouped into date sections, or an
 * empty message is shown instead. Tapping an editable entry opens either the unexpected-event
 * editor or the note editor, and a successful result triggers another refresh.
 */
package com.ixravo.tabi.event.log;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixravo.tabi.common.DialogActivityBase;
import com.ixravo.tabi.event.log.CategoryAdapter.FilterType;
import com.ixravo.tabi.event.log.adapter.DateSectionedListAdapter;
import com.ixravo.tabi.event.log.adapter.EventLogItemProcessor;
import com.ixravo.tabi.event.log.adapter.EventLogItemSectioner;
import com.ixravo.tabi.event.log.adapter.EventLogListAdapter.OnEditButtonClickListener;
import com.ixravo.tabi.event.log.model.EventCategory;
import com.ixravo.tabi.event.log.model.EventLog;
import com.ixravo.tabi.event.log.model.EventLogBackup;
import com.ixravo.tabi.event.log.model.EventLogItem;
import com.ixravo.tabi.event.log.model.EventType;
import com.ixravo.tabi.event.log.unexpected.UnexpectedEventLogDialogActivity;
import com.j256.ormlite.stmt.QueryBuilder;
import com.renvavel.mipi.R;

import de.akquinet.android.androlog.Log;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class EventLogViewerActivity extends DialogActivityBase {

	/**
	 * Shared by both editor launches, so onActivityResult handles either one the same way.
	 */
	protected static final int REQUEST_NOTE_EDITOR = 1;
	private TextView emptyView;
	private ListView listView;
	private Button categorySpinnerButton;
	/**
	 * Starts at ALL, the unfiltered view; it changes only through the category picker.
	 */
	private FilterType filter = FilterType.ALL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.event_log_viewer);
		initDialogTitleBar();
		
		setupViews();
		
		refresh();
	}
	
	private void setupViews() {
		listView = (ListView) findViewById(R.id.eventLogViewer_listView);
		listView.setOnItemClickListener(getListOnItemClickListener());
		// Rows are queried oldest first, so stacking from the bottom and always scrolling keeps
		// the newest entries in view.
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		listView.setStackFromBottom(true);
		
		emptyView = (TextView) findViewById(R.id.eventLogViewer_emptyView);
		// Hidden until the first load completes; toggleEmptyView then shows exactly one of the two
		// views.
		emptyView.setVisibility(View.GONE);
		
		categorySpinnerButton = (Button) findViewById(R.id.eventLogViewer_categorySpinner);
		categorySpinnerButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showCategoryPickerDialog();
			}
		});
	}
	
	private void showCategoryPickerDialog() {
		CategoryPickerDialog dialog = new CategoryPickerDialog(this, 
				new CategoryPickerDialog.DialogCallback() {
			
			@Override
			public void onCategoryPicked(CategoryPickerDialog dialog, FilterType picked) {
				// Any pick, even the current filter, is stored and triggers a reload.
				onFilterCategoryPicked(picked);
			}
		}, filter);
		
		dialog.setTitle(R.string.categoryPickerDialog_title);
		dialog.setMessage(R.string.categoryPickerDialog_message);
		dialog.show();
	}

	private void onFilterCategoryPicked(FilterType picked) {
		filter = picked;
		refresh();
	}

	/*
	 * List item click
	 */

	private OnItemClickListener getListOnItemClickListener() {
		return new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only EventLogItem entries open an editor; any other adapter item is ignored.
				Object item = listView.getAdapter().getItem(position);
				if (item instanceof EventLogItem) {
					EventLogViewerActivity.this.handleItemClick((EventLogItem) item);
				}
			}
		};
	}
	
	private void handleItemClick(EventLogItem item) {
		EventLog log = item.getEventLog();
		// Backup rows and items without a log are read-only here.
		if (log == null || log instanceof EventLogBackup) {
			// ignore
			return;
		}
		
		Intent intent;
		// Unexpected events have their own editor; every other type only gets its note edited.
		if (EventType.UNEXPECTED_EVENT == log.getType()) {
			intent = UnexpectedEventLogDialogActivity.getEditIntent(this, log.getId());
		}
		else {
			intent = NoteEditorDialogActivity.createLaunchIntent(this, log.getId());
		}
		
		startActivityForResult(intent, REQUEST_NOTE_EDITOR);
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (REQUEST_NOTE_EDITOR == requestCode) {
			// The note editor returns RESULT_OK only after saving, so cancelling leaves the list
			// as it is.
			if (resultCode == RESULT_OK) {
				refresh();				
			}
		}
		else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/*
	 * Refresh
	 */
	
	private void refresh() {
		categorySpinnerButton.setText(filter.toString());
		// A new task is needed for each load, since an AsyncTask instance can run only once; it
		// also starts with both filter fields null.
		new GetEventLogsTask().execute(filter);
	}
	
	// -------------------------------------------------------------------------
	// Inner class
	// -------------------------------------------------------------------------
	
	class GetEventLogsTask extends AsyncTask<FilterType, Void, List<EventLog>> {

		/**
		 * Both null means ALL: no where clause, and the rows get cycle stripes.
		 */
		private EventCategory categoryFilter;
		private EventType typeFilter;

		@Override
		protected List<EventLog> doInBackground(FilterType... params) {
			// Runs on a worker thread; the query fields set here are read again in onPostExecute
			// on the UI thread.
			parseParams(params[0]);
			
			final List<EventLog> result = new ArrayList<EventLog>();
			try {
				List<EventLogBackup> backups = getBackups();
				// Backups go in before live rows, each list sorted by date on its own, and the
				// combined list is what the item processor receives.
				result.addAll(backups);
				
				List<EventLog> eventLogs = getEventLogs();
				result.addAll(eventLogs);
				
			} catch (SQLException e) {
				// A failed query is only logged; rows already added are still returned, so the
				// screen may show partial results or the empty message.
				Log.e(this, e.getMessage(), e);
			}
			
			return result;
		}

		private void parseParams(FilterType filterTypeParam) {
			// ALL matches no branch and leaves both fields null, meaning no filter. For example,
			// PILL sets only categoryFilter, so the queries filter on the category column alone.
			if (filterTypeParam == FilterType.MENSES) {
				categoryFilter = EventCategory.MENSES;
				typeFilter = null;
			}
			else if (filterTypeParam == FilterType.PILL) {
				categoryFilter = EventCategory.PILL;
				typeFilter = null;
			}
			else if (filterTypeParam == FilterType.UNEXPECTED) {
				categoryFilter = null;
				typeFilter = EventType.UNEXPECTED_EVENT;
			}
		}
		
		public List<EventLogBackup> getBackups() throws SQLException {
			QueryBuilder<EventLogBackup, Integer> qb = getDatabaseHelper().getEventLogBackupDao().queryBuilder();
			qb.orderBy(EventLog.COLUMN_DATE, true);
			if (categoryFilter != null) {
				// in() with a single value matches just that one category.
				qb.where().in(EventLog.COLUMN_CATEGORY, categoryFilter);
			}
			if (typeFilter != null) {
				qb.where().in(EventLog.COLUMN_TYPE, typeFilter);
			}
			
			return qb.query();
		}
		
		/**
		 * Same filter and order as getBackups, applied to the live event log table.
		 */
		public List<EventLog> getEventLogs() throws SQLException {
			QueryBuilder<EventLog, Integer> qb = getDatabaseHelper().getEventLogDao().queryBuilder();
			qb.orderBy(EventLog.COLUMN_DATE, true);
			if (categoryFilter != null) {
				qb.where().in(EventLog.COLUMN_CATEGORY, categoryFilter);
			}
			if (typeFilter != null) {
				qb.where().in(EventLog.COLUMN_TYPE, typeFilter);
			}
			
			return qb.query();
		}

		@Override
		protected void onPostExecute(List<EventLog> result) {
			boolean cycleStripesNeeded = categoryFilter == null && typeFilter == null; 
			List<EventLogItem> items = new EventLogItemProcessor().process(result, cycleStripesNeeded);
			
			boolean hasResults = items.size() > 0;
			toggleEmptyView(hasResults);
			// With no items the old adapter stays in place, but its list is hidden.
			if (hasResults) {
				populateList(items);
			}
		}
	}

	


	/*
	 * View helper
	 */
	
	public void toggleEmptyView(boolean hasResults) {
		emptyView.setVisibility(hasResults ? View.GONE : View.VISIBLE);
		listView.setVisibility(hasResults ? View.VISIBLE : View.GONE);
	}

	public void populateList(List<EventLogItem> result) {
		// The sectioner wraps items in date sections and wires each row's edit button back to
		// handleItemClick, the same path as a row tap.
		EventLogItemSectioner sectioner = new EventLogItemSectioner(this, result, geteditButtonClickListener());
		DateSectionedListAdapter adapter = sectioner.createSectionAdapter();
		listView.setAdapter(adapter);
	}
	
	private OnEditButtonClickListener geteditButtonClickListener() {
		return new OnEditButtonClickListener() {
			
			@Override
			public void onEditButtonClick(View view, EventLogItem item) {
				EventLogViewerActivity.this.handleItemClick(item);
			}
		};
	}

}
