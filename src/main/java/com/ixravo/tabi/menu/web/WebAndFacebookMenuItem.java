/*
 * Entry that opens the web submenu, WebMenuActivity. The stored Context resolves its icon and
 * title and starts the submenu when the item is tapped.
 */
package com.ixravo.tabi.menu.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.ixravo.tabi.menu.items.MenuItem;
import com.renvavel.mipi.R;

public class WebAndFacebookMenuItem extends MenuItem {

	private Context context;

	public WebAndFacebookMenuItem(Context context) {
		this.context = context;
	}

	@Override
	public Drawable getIcon() {
		return context.getResources().getDrawable(
				R.drawable.ic_web);
	}

	@Override
	public String getTitle() {
		// The same string resource is used as WebMenuActivity's window title.
		return context.getString(R.string.webFbMenuItem_title);
	}

	@Override
	public void onAction() {
		Intent intent = new Intent(context, WebMenuActivity.class);
		context.startActivity(intent);
	}

}
