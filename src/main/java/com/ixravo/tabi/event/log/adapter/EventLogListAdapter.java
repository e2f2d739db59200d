/*
 * Binds one month's EventLogItems to list rows and reuses recycled row views through a ViewHolder
 * kept in the view tag. Each bind sets the date, the localised type and the note. It puts the
 * type's pictogram in at most one of three columns, chosen by getColumn, and draws the pill and
 * menses stripe backgrounds from the item's cycle flags. Resources are loaded once in the
 * constructor and shared by all rows. Taps on the edit button go to a listener that can be set or
 * replaced at any time.
 */
package com.ixravo.tabi.event.log.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixravo.tabi.event.log.model.EventCategory;
import com.ixravo.tabi.event.log.model.EventLog;
import com.ixravo.tabi.event.log.model.EventLogItem;
import com.ixravo.tabi.event.log.model.EventType;
import com.ixravo.tabi.util.Utils;
import com.renvavel.mipi.R;

import java.util.List;

/**
 * Adapter showing the rows of the EventLog list.
 * 
 * Each row uses the layout file {@value R.layout#event_log_list_item} and
 * shows the date, the type and the note of the event.
 * 
 * Additionally there are 3 small columns: Menses, Pill and Notes. The
 * pictogram of the event type is shown in the column the event falls in, if
 * any.
 */
public class EventLogListAdapter extends BaseAdapter {
	private final Context context;
	private final List<EventLogItem> items;
	private OnEditButtonClickListener editButtonClickListener;
	private final LayoutInflater inflater;
	private final int grayColor;
	private final int transparentColor;
	private final Drawable barBg;

	public EventLogListAdapter(Context context, List<EventLogItem> items) {
		super();
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
		// The colours and the stripe drawable are looked up once here rather than on every getView
		// call.
		grayColor = context.getResources().getColor(R.color.gray_list_item_bg_color);
		transparentColor = context.getResources().getColor(android.R.color.transparent);
		barBg = context.getResources().getDrawable(R.drawable.eventlog_cycle_bg);
	}


	@Override
	public int getCount() {
		return items.size();
	}


	@Override
	public Object getItem(int position) {
		return items.get(position);
	}


	@Override
	public long getItemId(int position) {
		// The id is the position within this section's own list, not within the whole sectioned
		// list.
		return position;
	}


	/**
	 * The row views are cached in a {@link ViewHolder} stored with
	 * {@link View#setTag(Object)}.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Only a newly inflated row looks up its child views; a recycled row gets them back from
		// its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.event_log_list_item, parent, false);

			holder = new ViewHolder();
			holder.dateView = (TextView) convertView.findViewById(R.id.eventLogListItem_dateView);
			holder.eventView = (TextView) convertView.findViewById(R.id.eventLogListItem_eventView);
			holder.notes = (TextView) convertView.findViewById(R.id.eventLogListItem_notesView);
			holder.mensesPicto = (ImageView) convertView.findViewById(R.id.eventLogListItem_mensesColumn);
			holder.pillPicto = (ImageView) convertView.findViewById(R.id.eventLogListItem_pillColumn);
			holder.notePicto = (ImageView) convertView.findViewById(R.id.eventLogListItem_cycleColumn);
			holder.editButton = (ImageView) convertView.findViewById(R.id.eventLogListItem_editButton);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final EventLogItem item = (EventLogItem) getItem(position);
		EventLog eventLog = item.getEventLog();

		// Both cases set a colour so a recycled row never keeps the gray background of a backup
		// item it showed before.
		final int bgColor = item.isBackup() ? grayColor : transparentColor;
		convertView.setBackgroundColor(bgColor);

		holder.dateView.setText(Utils.formatDate_MonthAndDay(eventLog.getDate()));
		holder.eventView.setText(eventLog.getType().toLocalisedString());
		// A null note is shown as empty text, which also clears a note left over in a recycled
		// row.
		holder.notes.setText(eventLog.getNote() == null ? "" : eventLog.getNote());

		// pictogram should only used in the relevant column!
		holder.notePicto.setImageDrawable(null);
		// All three columns are cleared first because a recycled row may still show the previous
		// row's pictogram in another column.
		holder.mensesPicto.setImageDrawable(null);
		holder.pillPicto.setImageDrawable(null);

		ImageView relevantColumn = getColumn(holder, eventLog);
		if (relevantColumn != null) {
			relevantColumn.setImageDrawable(eventLog.getType().getPicto());
		}

		// A new listener is set on every bind so a click reports the item now shown, not the one
		// the recycled row first held. The listener field is read at click time, so a listener set
		// after binding still takes effect.
		holder.editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (editButtonClickListener != null) {
					editButtonClickListener.onEditButtonClick(holder.editButton, item);
				}
			}
		});

		// Each stripe is set in both branches so a recycled row loses a stripe it showed for an
		// earlier item.
		holder.pillPicto.setBackgroundDrawable(item.isPillCycle() ? barBg : null);
		holder.mensesPicto.setBackgroundDrawable(item.isMensesCycle() ? barBg : null);

		return convertView;
	}

	/**
	 * Return the appropriate colum to display current EventLog type. In some
	 * cases null since only relevant columns must be filled.
	 */
	private ImageView getColumn(ViewHolder holder, EventLog eventLog) {
		// MENSES and PILL categories map to their own columns. NOTE_ONLY maps to the note column
		// only for UNEXPECTED_EVENT, and every other case returns null, so no pictogram is drawn.
		ImageView result = null;

		EventCategory category = eventLog.getCategory();
		switch (category) {
			case MENSES:
				result = holder.mensesPicto;
				break;
			case PILL:
				result = holder.pillPicto;
				break;
			case NOTE_ONLY:
				if (eventLog.getType() == EventType.UNEXPECTED_EVENT) {
					result = holder.notePicto;
				}
				break;
			default:
				break;
		}

		return result;
	}


	/**
	 * Caches a row's child views at inflation so later binds of the same row skip the findViewById
	 * lookups.
	 */
	class ViewHolder {
		TextView dateView;
		TextView eventView;
		TextView notes;
		ImageView editButton;
		ImageView mensesPicto;
		ImageView pillPicto;
		ImageView notePicto;
	}

	public void setEditButtonClickListener(OnEditButtonClickListener editButtonClickListener) {
		this.editButtonClickListener = editButtonClickListener;
	}


	/**
	 * Receives the tapped edit button view and the item bound to that row.
	 */
	public interface OnEditButtonClickListener {
		void onEditButtonClick(View view, EventLogItem item);
	}

}
