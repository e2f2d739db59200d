package com.ixravo.tabi.event.log.adapter;

import android.content.Context;
import android.widget.Adapter;
import android.widget.SectionIndexer;

import com.ixravo.tabi.common.SectionListAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Adapter for a SectionedListView for displaying the EventLog.
 * 
 * Every section header is a date, and the items contained within the sections
 * are the events which happened that month.
 * 
 * The section headers consist of the month and the year in which the events
 * happened, e.g. "January (2012)".
 */
public class DateSectionedListAdapter extends SectionListAdapter implements SectionIndexer {
    /**
     * Both formats use the device's default locale, so month names and their first two letters
     * follow the phone's language.
     */
    private final static DateFormat SHORT_MONTH_FORMAT = new SimpleDateFormat("MMM");
    private final static DateFormat YEAR_MONTH_FORMAT = new SimpleDateFormat("MMMM (yyyy)");

    /**
     * This variable needed for keeping mapping between the date and the
     * ListAdapter to easily retrieve the appropriate Adapter for the given
     * section.
     */
    private final Map<Date, Adapter> sections = new LinkedHashMap<Date, Adapter>();

    /**
     * Needed for SectionIndexer - for providing the list of section titles -
     * these appear on the center of the screen when touching the scroller.
     */
    private final List<String> sectionOverlayItems = new LinkedList<String>();


    /**
     * See {@link SectionListAdapter#SectionListAdapter(Context, int)}.
     */
    public DateSectionedListAdapter(Context context, int sectionLayoutResourceId) {
        super(context, sectionLayoutResourceId);
    }


    /** Same as {@link SectionListAdapter#addSection(String, Adapter)}, the header is built from the date. */
    public void addSection(Date header, Adapter adapter) {
        // The map keeps insertion order, and getPositionForSection relies on that order to match
        // section index to adapter, so sections must be added in display order.
        sections.put(header, adapter);

        // first two letters of the short month name
        sectionOverlayItems.add(SHORT_MONTH_FORMAT.format(header).substring(0, 2));
        // e.g. "June (2012)"
        String listHeader = YEAR_MONTH_FORMAT.format(header);
        // This must be the parent's method: the override below in this class always throws.
        super.addSection(listHeader, adapter);
    }



    /**
     * Must never be called from this implementation, use addSection(Date,
     * Adapter) instead!
     */
    @Override
    public void addSection(String section, Adapter adapter) {
        // A plain string section would skip the date map and the overlay list, so section indices
        // would no longer line up with the rows.
        throw new UnsupportedOperationException("You must use addSection(Date, Adapter) in this implementation!");
    }



    @Override
    public Object[] getSections() {
        return sectionOverlayItems.toArray();
    }


    @Override
    public int getPositionForSection(int section) {
        // Every earlier section takes its item count plus one header row. For sections of 3 and 5
        // items, section 2 starts at (3 + 1) + (5 + 1) = 10. Section 0 always starts at 0.
        int position = 0;

        // A section index larger than the section count goes past the end of this array and
        // throws.
        Date[] sectionDates = sections.keySet().toArray(new Date[] {});

        for (int i = 0; i < section; i++) {
            Adapter adapter = sections.get(sectionDates[i]);
            int itemCount = adapter.getCount();
            int itemCountIncludingSectionHeader = itemCount + 1;
            position += itemCountIncludingSectionHeader;
        }

        return position;
    }

    @Override
    public int getSectionForPosition(int position) {
        // without real map - calculate each time
        int previousSection = 0;
        // This gives the last section whose start is at or before the position. A position past
        // the end gives the last section, and no sections give 0.
        for (int i = 0; i < sections.size(); i++) {
            int positionForSection = getPositionForSection(i);
            if (position < positionForSection) {
                break;
            }
            previousSection = i;
        }
        return previousSection;
    }
}
