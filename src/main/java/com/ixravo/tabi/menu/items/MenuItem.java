/*
 * Menu entry contract: title, icon (null for placeholders), and action.
 */
package com.ixravo.tabi.menu.items;

import android.graphics.drawable.Drawable;

public abstract class MenuItem {

	public abstract String getTitle();

	public abstract Drawable getIcon();

	abstract public void onAction();
}
