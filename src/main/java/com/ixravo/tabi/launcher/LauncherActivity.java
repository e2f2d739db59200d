/*
 * Shows a copy of the home-screen widget inside the launcher screen and routes the first launch.
 * onCreate registers a receiver for the widget render broadcast, inflates the layout and builds a
 * renderer that draws into the widget container. It then either starts coupon activation and keeps
 * this activity open, or, if the wizard is unfinished, starts the wizard and closes itself. Each
 * resume refreshes the real app widgets and redraws the embedded copy, the receiver redraws it on
 * every render broadcast, and onDestroy unregisters that receiver.
 */
package com.ixravo.tabi.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.ixravo.tabi.appwidget.TabiWidgetProvider;
import com.ixravo.tabi.appwidget.TabiWidgetRenderer;
import com.ixravo.tabi.common.DialogActivityBase;
import com.ixravo.tabi.common.renderer.SimpleViewBuilder;
import com.ixravo.tabi.coupon.CouponMode;
import com.ixravo.tabi.settings.Settings;
import com.ixravo.tabi.wizard.WizardActivity;
import com.google.inject.Inject;
import com.renvavel.mipi.R;

public class LauncherActivity extends DialogActivityBase {

	public class Receiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			renderAppWidget();
		}
	};

	/**
	 * Set once in setupAppWidgetRenderer during onCreate; renderAppWidget depends on it being
	 * non-null.
	 */
	private TabiWidgetRenderer renderer;

	private BroadcastReceiver appWidgetUpdateReceiver = new Receiver();

	@Inject private CouponMode cmode;
	@Inject private Settings settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerWidgetUpdateReceiver();
		setContentView(R.layout.launcher_activity);
		setupAppWidgetRenderer();

		// Coupon activation takes priority over the wizard, and in that branch the launcher is not
		// finished, so it stays beneath the activation screen.
		if (cmode.isEnabledAndNotActivated()) {
			Intent intent = cmode.getActivationLauncherIntent(this);
			startActivity(intent);
		} else if (!settings.isWizardFinished()) {
			startActivity(new Intent(this, WizardActivity.class));
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		TabiWidgetProvider.updateAppWidgets(getApplicationContext());
		renderAppWidget();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; skipping it would leave the receiver registered
		// after the activity is gone.
		unregisterReceiver(appWidgetUpdateReceiver);
	}

	private void registerWidgetUpdateReceiver() {
		// re-renders the embedded widget whenever a render broadcast arrives
		IntentFilter filter = new IntentFilter(TabiWidgetProvider.ACTION_APPWIDGET_RENDER);
		registerReceiver(appWidgetUpdateReceiver, filter);
	}

	private void setupAppWidgetRenderer() {
		View widgetContainer = findViewById(R.id.launcherActivity_widgetContainer);
		SimpleViewBuilder viewBuilder = new SimpleViewBuilder(this, null);
		// Rooting the builder at the container makes the renderer draw into this activity's
		// layout.
		viewBuilder.useRoot(widgetContainer);
		renderer = new TabiWidgetRenderer(this, getDatabaseHelper(),
				viewBuilder);
	}

	private void renderAppWidget() {
		renderer.renderWidget();
	}

}
