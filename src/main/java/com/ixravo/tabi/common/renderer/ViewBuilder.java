package com.ixravo.tabi.common.renderer;

import android.content.Intent;

/**
 * Sets up the views of a view tree by id, so the same rendering code can fill a real view tree
 * ({@link SimpleViewBuilder}) or the RemoteViews of an app widget ({@link WidgetViewBuilder}).
 */
public interface ViewBuilder {

	/**
	 * A click on the view sends the intent as a broadcast.
	 */
	void setViewClickIntent(int viewId, Intent intent);

	/**
	 * Takes a View visibility constant (VISIBLE, INVISIBLE, GONE).
	 */
	void setViewVisibility(int viewId, int visibility);

	void setTextViewText(int viewId, CharSequence text);
}
