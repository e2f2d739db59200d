package com.ixravo.tabi.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter made of sections: each section is a header row followed by the rows of its own
 * adapter. Header rows use the layout given to the constructor, whose root is a TextView, and are
 * not enabled (not clickable).
 * 
 * View type 0 is the header; the item view types of each section follow, shifted past those of
 * the earlier sections. All sections must be added before the adapter is set on a list.
 */
public class SectionListAdapter extends BaseAdapter {
	private static final int TYPE_SECTION_HEADER = 0;

	private final LayoutInflater inflater;
	private final int headerLayout;
	private final List<String> headers = new ArrayList<String>();
	private final List<Adapter> sections = new ArrayList<Adapter>();

	/**
	 * @param headerLayout layout of the header rows; its root must be a TextView.
	 */
	public SectionListAdapter(Context context, int headerLayout) {
		this.inflater = LayoutInflater.from(context);
		this.headerLayout = headerLayout;
	}

	/**
	 * Appends a section: a header showing the given text, then the rows of the adapter.
	 */
	public void addSection(String section, Adapter adapter) {
		headers.add(section);
		sections.add(adapter);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int count = 0;
		for (Adapter adapter : sections) {
			count += adapter.getCount() + 1;
		}
		return count;
	}

	/**
	 * The header text for header rows, the section adapter's item for the others.
	 */
	@Override
	public Object getItem(int position) {
		for (int i = 0; i < sections.size(); i++) {
			Adapter adapter = sections.get(i);
			if (position == 0) {
				return headers.get(i);
			}
			if (position <= adapter.getCount()) {
				return adapter.getItem(position - 1);
			}
			position -= adapter.getCount() + 1;
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		int count = 1;
		for (Adapter adapter : sections) {
			count += adapter.getViewTypeCount();
		}
		return count;
	}

	@Override
	public int getItemViewType(int position) {
		// the header takes type 0, each section's types start after the earlier sections' types
		int typeOffset = TYPE_SECTION_HEADER + 1;
		for (Adapter adapter : sections) {
			if (position == 0) {
				return TYPE_SECTION_HEADER;
			}
			if (position <= adapter.getCount()) {
				return typeOffset + adapter.getItemViewType(position - 1);
			}
			position -= adapter.getCount() + 1;
			typeOffset += adapter.getViewTypeCount();
		}
		return IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return getItemViewType(position) != TYPE_SECTION_HEADER;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		for (int i = 0; i < sections.size(); i++) {
			Adapter adapter = sections.get(i);
			if (position == 0) {
				// only header rows are recycled into header rows, see getItemViewType
				TextView headerView = (TextView) (convertView != null ? convertView
						: inflater.inflate(headerLayout, parent, false));
				headerView.setText(headers.get(i));
				return headerView;
			}
			if (position <= adapter.getCount()) {
				return adapter.getView(position - 1, convertView, parent);
			}
			position -= adapter.getCount() + 1;
		}
		return null;
	}
}
