/*
 * Builds the item lists that the popup menus show. Each getter returns a new list of freshly
 * created items bound to the context. Most lists are fixed; the main menu adds its two menses
 * entries only when the event log allows. The start entry needs an active menses cycle, menses not
 * yet started today, and a MENSES_EMPTY event today. The finished entry needs menses started but
 * not finished today, plus a MENSES_ONGOING event today.
 */
package com.ixravo.tabi.menu.items;

import android.content.Context;

import com.ixravo.tabi.TabiApplication;
import com.ixravo.tabi.database.DatabaseHelper;
import com.ixravo.tabi.event.log.dao.EventLogBusinessLogic;
import com.ixravo.tabi.event.log.model.EventLog;
import com.ixravo.tabi.event.log.model.EventType;
import com.ixravo.tabi.menu.doctor.items.CallDoctorMenuItem;
import com.ixravo.tabi.menu.doctor.items.DoctorDetailsMenuItem;
import com.ixravo.tabi.menu.doctor.items.ExaminationDateMenuItem;
import com.ixravo.tabi.menu.main.items.AboutMenuItem;
import com.ixravo.tabi.menu.main.items.AddUnexpectedEventMenuItem;
import com.ixravo.tabi.menu.main.items.BackupMenuItem;
import com.ixravo.tabi.menu.main.items.DoctorMenuItem;
import com.ixravo.tabi.menu.main.items.HelpMenuItem;
import com.ixravo.tabi.menu.main.items.LogListMenuItem;
import com.ixravo.tabi.menu.main.items.MensesFinishedMenuItem;
import com.ixravo.tabi.menu.main.items.MensesMenuItem;
import com.ixravo.tabi.menu.main.items.PillsMenuItem;
import com.ixravo.tabi.menu.main.items.SettingsMenuItem;
import com.ixravo.tabi.menu.pill.items.AddPillCountMenuItem;
import com.ixravo.tabi.menu.pill.items.ModifyAlarmTimeMenuItem;
import com.ixravo.tabi.menu.pill.items.RemovePillCountMenuItem;
import com.ixravo.tabi.menu.settings.items.PasswordLockMenuItem;
import com.ixravo.tabi.menu.settings.items.StartAgainMenuItem;
import com.ixravo.tabi.menu.web.FacebookMenuItem;
import com.ixravo.tabi.menu.web.WebAndFacebookMenuItem;
import com.ixravo.tabi.menu.web.WebMenuItem;
import com.ixravo.tabi.settings.Settings;
import com.ixravo.tabi.time.DateTimeProvider;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateMidnight;

public class MenuItemProvider {

	/**
	 * Used directly only for the DAO lookups in the menses visibility checks.
	 */
	private DatabaseHelper databaseHelper;
	private EventLogBusinessLogic logic;
	/**
	 * Today's date comes from the application's time provider, not from the system clock directly.
	 */
	private DateTimeProvider dateTimeProvider;

	private Context context;
	private Settings settings;

	/**
	 * Needs TabiApplication's instance to be available, since the time provider is fetched from it
	 * here.
	 */
	public MenuItemProvider(Context context, DatabaseHelper databaseHelper) {
		super();
		this.context = context;
		this.settings = new Settings(context);
		this.databaseHelper = databaseHelper;
		this.logic = new EventLogBusinessLogic(context, databaseHelper);
		this.dateTimeProvider = TabiApplication.getInstance()
				.getDateTimeProvider();
	}

	/**
	 * Insertion order is the grid order, and the conditional menses entries sit between Doctor and
	 * Backup.
	 */
	public List<MenuItem> getMainMenuItems() {
		List<MenuItem> items = new ArrayList<MenuItem>();
		items.add(new LogListMenuItem(context));
		items.add(new AddUnexpectedEventMenuItem(context));
		items.add(new SettingsMenuItem(context));
		items.add(new PillsMenuItem(context));
		items.add(new DoctorMenuItem(context));

		// the following two are mutually exclusive
		if (isMensesMenuItemVisible())
			items.add(new MensesMenuItem(context));
		if (isMensesFinishedMenuItemVisible())
			items.add(new MensesFinishedMenuItem(context));

		items.add(new BackupMenuItem(context));
		items.add(new HelpMenuItem(context));
		items.add(new AboutMenuItem(context));

		items.add(new WebAndFacebookMenuItem(context));
		return items;
	}

	/**
	 * Example: cycle active, menses not started today, and a MENSES_EMPTY event logged today give
	 * true; if any one of these fails, the result is false.
	 */
	private boolean isMensesMenuItemVisible() {
		boolean result = false;
		// Truncating to midnight makes all the checks compare calendar days rather than exact
		// times.
		DateMidnight date = new DateMidnight(dateTimeProvider.getTime());
		if (logic.isMensesCycle()) {
			if (!logic.isMensesStarted(date)) {
				EventLog firstEventOn;
				try {
					firstEventOn = databaseHelper.getEventLogDao()
							.getFirstEventOn(EventType.MENSES_EMPTY, date);
				} catch (SQLException e) {
					// A database failure stops menu building with an unchecked exception instead
					// of quietly hiding the item.
					throw new RuntimeException(e);
				}
				// A null result means no event of that type falls on today, so the entry stays
				// hidden.
				if (firstEventOn != null)
					result = true;
			}
		}
		return result;
	}

	/**
	 * Example: cycle active, started today, not finished today, and a MENSES_ONGOING event today
	 * give true; an unstarted day fails the second check, so only the start entry can appear then.
	 */
	private boolean isMensesFinishedMenuItemVisible() {
		boolean result = false;
		DateMidnight date = new DateMidnight(dateTimeProvider.getTime());
		if (logic.isMensesCycle()) {
			if (logic.isMensesStarted(date)) {
				if (!logic.isMensesFinished(date)) {
					EventLog firstEventOn;
					try {
						firstEventOn = databaseHelper.getEventLogDao()
								.getFirstEventOn(EventType.MENSES_ONGOING,
										date);
					} catch (SQLException e) {
						// As above, SQL errors propagate unchecked.
						throw new RuntimeException(e);
					}
					if (firstEventOn != null)
						result = true;
				}
			}
		}
		return result;

	}

	/**
	 * Fixed three-item list with no state checks, unlike the main menu.
	 */
	public List<MenuItem> getPillMenuItems() {
		List<MenuItem> items = new ArrayList<MenuItem>();

		items.add(new AddPillCountMenuItem(context));
		items.add(new RemovePillCountMenuItem(context));
		items.add(new ModifyAlarmTimeMenuItem(context));

		return items;
	}

	public List<MenuItem> getSettingsMenuItems() {
		List<MenuItem> items = new ArrayList<MenuItem>();

		items.add(new PasswordLockMenuItem(context));
		items.add(new StartAgainMenuItem(context));

		return items;
	}

	public List<MenuItem> getDoctorMenuItems() {
		List<MenuItem> items = new ArrayList<MenuItem>();

		items.add(new DoctorDetailsMenuItem(context));
		items.add(new CallDoctorMenuItem(context));
		items.add(new ExaminationDateMenuItem(context));

		return items;
	}

	/**
	 * The same web entries also appear in the main menu as one combined item.
	 */
	public List<MenuItem> getWebMenuItems() {
		List<MenuItem> items = new ArrayList<MenuItem>();

		items.add(new WebMenuItem(context));
		items.add(new FacebookMenuItem(context));

		return items;
	}

}
