/*
 * Menu entry that opens the address returned by Config.getWebpageURL() in whichever app handles
 * ACTION_VIEW for it. The icon and title come from resources through the stored context.
 */
package com.ixravo.tabi.menu.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.ixravo.tabi.Config;
import com.ixravo.tabi.menu.items.MenuItem;
import com.renvavel.mipi.R;

public class WebMenuItem extends MenuItem {

	private Context context;
	
	public WebMenuItem(Context context) {
		this.context = context;
	}

	@Override
	public Drawable getIcon() {
		return context.getResources().getDrawable(
					R.drawable.ic_webpage);
	}

	@Override
	public String getTitle() {
		return context.getString(R.string.webMenuItem_title);
	}
			
	@Override
	public void onAction() {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(Config.getWebpageURL()));
		// NO_HISTORY drops the viewer from the back stack once it is left. NEW_TASK is needed
		// whenever the stored context is not an Activity.
		browserIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(browserIntent);
	}

	
}
