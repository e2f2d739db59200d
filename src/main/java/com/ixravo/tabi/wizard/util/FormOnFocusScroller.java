/*
 * Scrolls a ScrollView to bring a form field into view when it gains focus. It scrolls to the top
 * of the optional target view, or to the observed view's own top when no target is given. Nothing
 * happens until listen() installs the focus listener.
 */
package com.ixravo.tabi.wizard.util;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

public class FormOnFocusScroller {

	private Context context;
	private ScrollView scroller;
	private View observable;
	private View target;

	public FormOnFocusScroller(Context context, ScrollView scroller, View observable) {
		this.context = context;
		this.scroller = scroller;
		this.observable = observable;
		this.target = null;
	}
	
	public FormOnFocusScroller(Context context, ScrollView scroller, View observable, View scrollToTarget) {
		this.context = context;
		this.scroller = scroller;
		this.observable = observable;
		this.target = scrollToTarget;
	}
	
	public void listen() {
		observable.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// getTop is relative to the view's parent, so the offset matches the scroll
					// position only when that parent is the scrolled content.
					int top = target == null ? observable.getTop() : target.getTop();
					scroller.smoothScrollTo(0, top);
				}
			}
		});
	}

}
