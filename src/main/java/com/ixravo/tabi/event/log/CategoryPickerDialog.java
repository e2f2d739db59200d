/*
 * Shows the filter categories in a list dialog filled by a CategoryAdapter, which is handed the
 * current filter. A tap on a row passes that row's FilterType to the callback and only then
 * dismisses the dialog, so the callback runs while the dialog is still showing.
 */
package com.ixravo.tabi.event.log;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixravo.tabi.common.TabiDialogBase;
import com.ixravo.tabi.event.log.CategoryAdapter.FilterType;
import com.renvavel.mipi.R;

/**
 * Lists every FilterType with the current one checked. Tapping a row reports it to the callback
 * and closes the dialog.
 */
public class CategoryPickerDialog extends TabiDialogBase {
	private final DialogCallback callback;
	private final FilterType selectedFilter;
	private ListView listView;

	public CategoryPickerDialog(Context context, DialogCallback callback, FilterType selectedFilter) {
		super(context);

		this.callback = callback;
		this.selectedFilter = selectedFilter;

		// The layout must be set before setupViews, which looks up the list view inside it.
		setContentView(R.layout.category_picker_dialog);
		setupViews();
	}

	protected void setupViews() {
		super.setupViews();

		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(new CategoryAdapter(getContext(), selectedFilter));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is cast to FilterType, so every item that CategoryAdapter returns has
				// to be a FilterType.
				onCategoryClick((FilterType) parent.getItemAtPosition(position));
			}
		});
	}

	private void onCategoryClick(FilterType picked) {
		callback.onCategoryPicked(this, picked);
		dismiss();
	}

	public interface DialogCallback {
		public void onCategoryPicked(CategoryPickerDialog dialog, FilterType type);
	}
}
