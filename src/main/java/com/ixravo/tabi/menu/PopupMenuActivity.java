/*
 * Base for popup menus laid out as an icon grid under a logo banner. onCreate inflates the layout,
 * sets up the title bar, wires the click listener and creates a MenuItemProvider that subclasses
 * reach through getMenuItemProvider. The adapter comes from the abstract getGridAdapter and is
 * rebuilt on every onResume, so the items reflect the state at that moment. A click looks the item
 * up in that adapter, closes the popup and then runs the item's action.
 */
package com.ixravo.tabi.menu;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.ixravo.tabi.common.DialogActivityBase;
import com.ixravo.tabi.menu.items.MenuItem;
import com.ixravo.tabi.menu.items.MenuItemProvider;
import com.renvavel.mipi.R;

abstract public class PopupMenuActivity extends DialogActivityBase {

	public static final int COLUMN_COUNT = 3;

	private GridView gridView;
	private ListAdapter gridAdapter;
	private ImageView popupBanner;

	private MenuItemProvider menuItemProvider;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_popup_menu);
		initDialogTitleBar();

		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setOnItemClickListener(getOnGridItemClickListener());

		menuItemProvider = new MenuItemProvider(this, getDatabaseHelper());

		popupBanner = (ImageView) findViewById(R.id.popupBanner);
		popupBanner.setImageResource(R.drawable.renvavel_logo);
	}

	protected GridView getGridView() {
		return gridView;
	}

	protected MenuItemProvider getMenuItemProvider() {
		return menuItemProvider;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The adapter is kept in a field because the click listener reads items from it by
		// position.
		this.gridAdapter = getGridAdapter();
		gridView.setAdapter(gridAdapter);
	}

	protected AdapterView.OnItemClickListener getOnGridItemClickListener() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				MenuItem item = (MenuItem) gridAdapter.getItem(position);
				// items without an icon are placeholders and not clickable
				if (item.getIcon() != null) {
					// Finishing first keeps the popup from staying in the back stack beneath
					// whatever the action opens.
					finish();
					startComponent(item);
				}
			}

		};
	}

	/**
	 * Subclasses can override this to change how a chosen item is run.
	 */
	protected void startComponent(MenuItem item) {
		item.onAction();
	}

	abstract protected ListAdapter getGridAdapter();

}
