/*
 * App widget provider that builds the widget's remote views once per update, renders them with
 * TabiWidgetRenderer against the database, and pushes the same views to each widget id.
 * updateAppWidgets lets other code force a refresh. It broadcasts the standard update action to
 * this provider, then a custom render action carrying the same ids.
 */
package com.ixravo.tabi.appwidget;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.ixravo.tabi.common.renderer.WidgetViewBuilder;
import com.ixravo.tabi.database.DatabaseHelper;
import com.ixravo.tabi.database.util.DatabaseHelperUtil;
import com.renvavel.mipi.R;

@SuppressLint("DefaultLocale")
public class TabiWidgetProvider extends AppWidgetProvider {

  public static final String ACTION_APPWIDGET_RENDER = "com.ixravo.tabi.ACTION_APPWIDGET_RENDER";

  @Override
  public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
	// The helper is acquired here and released at the end of onUpdate. Rendering must finish
	// before releaseHelper, because the renderer's event log logic is built on this helper.
	DatabaseHelper databaseHelper = DatabaseHelperUtil.getHelper(context);
	WidgetViewBuilder viewBuilder = new WidgetViewBuilder(context);

	// The layout must be loaded before renderWidget, which addresses views by ids from
	// R.layout.appwidget.
	viewBuilder.loadRootLayout(null, R.layout.appwidget);
	TabiWidgetRenderer renderer = new TabiWidgetRenderer(context, databaseHelper, viewBuilder);

	renderer.renderWidget();

	// One view tree is rendered once and applied to every id. With an empty id array, rendering
	// still runs but no widget is updated.
	for (int i : appWidgetIds) {
	  appWidgetManager.updateAppWidget(i, viewBuilder.getRoot());
	}

	DatabaseHelperUtil.releaseHelper(context);
  }

  public static void updateAppWidgets(Context context) {
	AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
	ComponentName widgetComponent = new ComponentName(context, TabiWidgetProvider.class);
	// Ids of every placed instance of this provider. When no widget is placed the array is empty,
	// but both broadcasts are still sent.
	int[] appWidgetIds = appWidgetManager.getAppWidgetIds(widgetComponent);

	Intent updateIntent = new Intent(context, TabiWidgetProvider.class);
	updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
	updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);

	context.sendBroadcast(updateIntent);

	// The render intent names only an action, not a component, so any receiver registered for
	// ACTION_APPWIDGET_RENDER can receive it.
	Intent renderIntent = new Intent(ACTION_APPWIDGET_RENDER);
	configureWidgetIntent(renderIntent, appWidgetIds);

	context.sendBroadcast(renderIntent);
  }

  private static void configureWidgetIntent(Intent intent, int[] widgetIds) {
	intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
  }
}
