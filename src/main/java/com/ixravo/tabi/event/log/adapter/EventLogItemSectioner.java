/*
 * Splits a list of event log items into month sections of a DateSectionedListAdapter and wraps
 * each month's items in its own EventLogListAdapter, which gets the shared edit button listener.
 * createSectionAdapter walks the items once. It starts a new section whenever the year or month
 * differs from the previous item, so only consecutive items of one month are grouped together. The
 * items should therefore arrive in date order.
 */
package com.ixravo.tabi.event.log.adapter;

import android.content.Context;

import com.ixravo.tabi.event.log.model.EventLogItem;
import com.renvavel.mipi.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateMidnight;

/**
 * Groups the {@link EventLogItem} objects by month into the sections of a
 * {@link DateSectionedListAdapter}.
 */
public class EventLogItemSectioner {
	private Context context;
	private List<EventLogItem> items;
	private EventLogListAdapter.OnEditButtonClickListener editButtonClickListener;

	public EventLogItemSectioner(Context context, List<EventLogItem> items, EventLogListAdapter.OnEditButtonClickListener editButtonClickListener) {
		this.context = context;
		this.items = items;
		this.editButtonClickListener = editButtonClickListener;
	}


	/** See whole class comment. */
	public DateSectionedListAdapter createSectionAdapter() {
		DateMidnight previousDate = null;

		DateSectionedListAdapter result = new DateSectionedListAdapter(context, R.layout.section_list_header);

		List<EventLogItem> sectionItems = new ArrayList<EventLogItem>();
		for (EventLogItem item : items) {
			DateMidnight currentEventDate = new DateMidnight(item.getEventLog().getDate());
			// Example: for items on 3 Jan, 20 Jan and 2 Feb, the January run closes when 2 Feb
			// arrives, and its section date is 20 Jan, the date of the run's last item.
			if (previousDate != null && !isSameMonth(currentEventDate, previousDate)) {
				createSection(result, sectionItems, previousDate.toDate());
				sectionItems = new ArrayList<EventLogItem>();
			}

			sectionItems.add(item);

			previousDate = currentEventDate;
		}

		// Adds the last run, which the loop never closes. An empty item list leaves previousDate
		// null and returns an adapter with no sections.
		if (previousDate != null) {
			createSection(result, sectionItems, previousDate.toDate());
		}

		return result;
	}


	/**
	 * Creates a single section by creating appropriate "EventLogListAdapter" which
	 * is itself an Adapter.
	 */
	private void createSection(DateSectionedListAdapter result, List<EventLogItem> sectionItems, Date date) {
		EventLogListAdapter eventLogListAdapter = new EventLogListAdapter(context, sectionItems);
		eventLogListAdapter.setEditButtonClickListener(editButtonClickListener);
		result.addSection(date, eventLogListAdapter);
	}


	private boolean isSameMonth(DateMidnight first, DateMidnight second) {
		boolean result = false;

		if (first != null && second != null) {
			result = first.getYear() == second.getYear() && first.getMonthOfYear() == second.getMonthOfYear();
		}

		return result;
	}
}
