/*
 * Feeds the category picker with one row per filter type, showing its localized label, an optional
 * pictogram and a check mark on the filter currently in force.
 */
package com.ixravo.tabi.event.log;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.ixravo.tabi.TabiApplication;
import com.renvavel.mipi.R;

public class CategoryAdapter extends BaseAdapter {

	public static enum FilterType {
		ALL(R.string.filterCategory_all, null),
		MENSES(R.string.filterCategory_menses, R.drawable.picto_menses_cycle_start),
		PILL(R.string.filterCategory_pill, R.drawable.picto_pill_taken),
		UNEXPECTED(R.string.filterCategory_unexpected, R.drawable.picto_unexpected);
		
		private int stringResource;
		/**
		 * Boxed so ALL can carry null, which makes getDrawable return null and leaves that row
		 * without an image.
		 */
		private Integer drawableResource;

		private FilterType(int stringResource, Integer drawableResource) {
			this.stringResource = stringResource;
			this.drawableResource = drawableResource;
		}
		
		@Override
		public String toString() {
			// Reads the label through the application instance, so the enum needs no context
			// passed in; EventLogViewerActivity also uses this text for its category button.
			Context appContext = TabiApplication.getInstance();
			return appContext.getString(stringResource);
		}
		
		public Drawable getDrawable() {
			Context appContext = TabiApplication.getInstance();
			return drawableResource == null ? null : appContext.getResources().getDrawable(drawableResource);
		}
	}

	private FilterType[] items;
	private final Context context;
	private final LayoutInflater inflater;
	

	private FilterType selectedFilter;
	
	public CategoryAdapter(Context context, FilterType selectedFilter) {
		this.context = context;
		this.selectedFilter = selectedFilter;
		this.inflater = LayoutInflater.from(context);
		// Rows follow enum declaration order, so a position equals the filter's ordinal and
		// getItemId returns that same number.
		this.items = FilterType.values();
	}
	
	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		
		// Recycled rows are reused as they are; every field is reset below, including the image,
		// so nothing from an earlier row shows through.
		if (view == null) {
			view = inflater.inflate(R.layout.category_dropdown_item, parent, false);
		}
	
		final CheckedTextView checkedView = (CheckedTextView) view.findViewById(android.R.id.text1);
		final ImageView imageView = (ImageView) view.findViewById(R.id.categoryDropdown_imageView);
		
		final FilterType item = (FilterType) getItem(position);
		checkedView.setText(item.toString());
		checkedView.setChecked(item == selectedFilter);
		imageView.setImageDrawable(item.getDrawable());

		return view;
	}
	

}
