package com.ixravo.tabi.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixravo.tabi.menu.items.MenuItem;
import com.renvavel.mipi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter of menu items, each shown with its icon and title. The last row is filled up with
 * placeholder items (no icon, no title), so the grid stays rectangular.
 */
public class PopupMenuAdapter extends BaseAdapter {
	private final List<MenuItem> items;
	private final LayoutInflater inflater;

	public PopupMenuAdapter(Context context, List<MenuItem> items, int columns) {
		this.items = new ArrayList<MenuItem>(items);
		this.inflater = LayoutInflater.from(context);

		while (this.items.size() % columns != 0) {
			this.items.add(new PlaceholderMenuItem());
		}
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.popup_menu_item, parent, false);
		}

		MenuItem item = items.get(position);
		((ImageView) view.findViewById(R.id.image)).setImageDrawable(item.getIcon());
		((TextView) view.findViewById(R.id.title)).setText(item.getTitle());

		return view;
	}

	/**
	 * Empty grid cell. PopupMenuActivity ignores clicks on items without an icon.
	 */
	private static class PlaceholderMenuItem extends MenuItem {
		@Override
		public String getTitle() {
			return "";
		}

		@Override
		public Drawable getIcon() {
			return null;
		}

		@Override
		public void onAction() {
			// never started, see PopupMenuActivity's click listener
		}
	}
}
