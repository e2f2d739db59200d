/*
 * Menu entry that opens the address returned by Config.getFacebookURL() in whichever app handles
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

public class FacebookMenuItem extends MenuItem {

	private Context context;
	
	public FacebookMenuItem(Context context) {
		this.context = context;
	}

	@Override
	public Drawable getIcon() {
		return context.getResources().getDrawable(
					R.drawable.ic_facebook);
	}

	@Override
	public String getTitle() {
		return context.getString(R.string.facebookMenuItem_title);
	}
			
	@Override
	public void onAction() {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(Config.getFacebookURL()));
		// NO_HISTORY keeps the viewer out of the back stack once the user leaves it. NEW_TASK is
		// required when the stored context is not an Activity, because starting an activity from
		// such a context without it throws.
		browserIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(browserIntent);
	}

}
