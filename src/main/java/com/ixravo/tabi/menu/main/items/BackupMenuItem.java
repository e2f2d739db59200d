/*
 * Main menu entry that opens the screen for creating a backup. The Context given at construction
 * supplies its icon and title and starts CreateBackupActivity on tap.
 */
package com.ixravo.tabi.menu.main.items;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.ixravo.tabi.backup.ui.CreateBackupActivity;
import com.ixravo.tabi.menu.items.MenuItem;
import com.renvavel.mipi.R;

public class BackupMenuItem extends MenuItem {

	private Context context;

	public BackupMenuItem(Context context) {
		this.context = context;
	}

	@Override
	public Drawable getIcon() {
		return context.getResources().getDrawable(
				R.drawable.ic_menuitem_backup);
	}

	@Override
	public String getTitle() {
		return context.getString(R.string.backupMenuItem_title);
	}

	@Override
	public void onAction() {
		// Only starts the backup screen; no backup work happens in this item.
		Intent intent = new Intent(context, CreateBackupActivity.class);
		context.startActivity(intent);
	}

}
