package com.ixravo.tabi.common.renderer;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

/**
 * Builds the RemoteViews of an app widget. {@link #loadRootLayout(String, int)} must be called
 * before any other setter.
 */
public class WidgetViewBuilder implements ViewBuilder {
	private final Context context;
	private RemoteViews root;

	public WidgetViewBuilder(Context context) {
		this.context = context;
	}

	/**
	 * Starts a new RemoteViews of the layout. A null package name means this application's
	 * package.
	 */
	public void loadRootLayout(String packageName, int layoutId) {
		root = new RemoteViews(packageName == null ? context.getPackageName() : packageName, layoutId);
	}

	public RemoteViews getRoot() {
		return root;
	}

	@Override
	public void setViewClickIntent(int viewId, Intent intent) {
		// The view id is the request code, so views whose intents are equal still get separate
		// PendingIntents.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, viewId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		root.setOnClickPendingIntent(viewId, pendingIntent);
	}

	@Override
	public void setViewVisibility(int viewId, int visibility) {
		root.setViewVisibility(viewId, visibility);
	}

	@Override
	public void setTextViewText(int viewId, CharSequence text) {
		root.setTextViewText(viewId, text);
	}
}
