/*
 * Works out which snooze choices to offer for an event's notification, pairing display labels with
 * delays in seconds. Each call to either getter rebuilds the choices from the current time, the
 * configured alarm time and the event's date. Longer delays are dropped as more hours pass since
 * that day's alarm.
 */
package com.ixravo.tabi.event.notification;

import android.content.Context;

import com.ixravo.tabi.TabiApplication;
import com.ixravo.tabi.settings.Settings;
import com.ixravo.tabi.time.DateTimeProvider;
import com.renvavel.mipi.R;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.joda.time.DateMidnight;
import org.joda.time.DateTime;
import org.joda.time.Hours;

public class DelayProvider {

	/**
	 * Delays are in seconds, e.g. 5 * 60 = 300.
	 */
	private static final int DELAY_5_MINS = 5 * 60;
	private static final int DELAY_1_HOUR = 60 * 60;
	private static final int DELAY_3_HOURS = 3 * 60 * 60;
	private static final int DELAY_6_HOURS = 6 * 60 * 60;

	private Context context;
	private DateMidnight eventDate;

	public DelayProvider( Context context, DateMidnight eventDate ) {
		this.context = context;
		this.eventDate = eventDate;
	}

	private Map<String, Integer> getDelayMap( ) {
		DateTimeProvider dateTimeProvider = TabiApplication.getInstance( ).getDateTimeProvider( );
		Date now = dateTimeProvider.getTime( );
		DateTime currentTime = new DateTime( now );

		Settings settings = new Settings( context );
		int alarmHour = settings.getAlarmHour( );
		int alarmMinute = settings.getAlarmMinute( );
		DateTime todayAlarmTime = new DateTime( eventDate )
				.plusHours( alarmHour )
				.plusMinutes( alarmMinute );

		// Whole hours from the alarm time on the event date up to now, negative before the alarm.
		// Example: alarm at 08:00 and now 13:30 gives 5, so 5 minutes, 1 hour and 3 hours are
		// offered, but 6 hours is not, since that needs fewer than 4.
		int hoursDelta = Hours.hoursBetween( todayAlarmTime, currentTime ).getHours( );

		// Longer delays are offered only while little time has passed since the alarm
		Map<String, Integer> map = new LinkedHashMap<String, Integer>( );

		// The 5-minute choice is added unconditionally, so the list is never empty; LinkedHashMap
		// keeps insertion order, so choices come out shortest first.
		map.put( context.getString( R.string.delay_5mins ), DELAY_5_MINS );
		if (hoursDelta < 8) {
			map.put( context.getString( R.string.delay_1hour ), DELAY_1_HOUR );
		}
		if (hoursDelta < 7) {
			map.put( context.getString( R.string.delay_3hours ), DELAY_3_HOURS );
		}
		if (hoursDelta < 4) {
			map.put( context.getString( R.string.delay_6hours ), DELAY_6_HOURS );
		}

		return map;
	}

	public int getMinimumDelay( ) {
		return DELAY_5_MINS;
	}

	public String[] getDelayEntries( ) {
		return getDelayMap( ).keySet( ).toArray( new String[ 0 ] );
	}

	public Integer[] getDelayValues( ) {
		return getDelayMap( ).values( ).toArray( new Integer[ 0 ] );
	}

}
