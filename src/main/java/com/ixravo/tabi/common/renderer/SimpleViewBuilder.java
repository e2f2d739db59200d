package com.ixravo.tabi.common.renderer;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

/**
 * Sets up the views of a real view tree, found by id under the root. A click sends the intent as
 * a broadcast, as the app widget's PendingIntents do.
 */
public class SimpleViewBuilder implements ViewBuilder {
	private final Context context;
	private View root;

	/**
	 * @param root may be null, then {@link #useRoot(View)} must give one before the setters are
	 *        used.
	 */
	public SimpleViewBuilder(Context context, View root) {
		this.context = context;
		this.root = root;
	}

	public void useRoot(View root) {
		this.root = root;
	}

	@Override
	public void setViewClickIntent(int viewId, final Intent intent) {
		root.findViewById(viewId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.sendBroadcast(intent);
			}
		});
	}

	@Override
	public void setViewVisibility(int viewId, int visibility) {
		root.findViewById(viewId).setVisibility(visibility);
	}

	@Override
	public void setTextViewText(int viewId, CharSequence text) {
		((TextView) root.findViewById(viewId)).setText(text);
	}
}
