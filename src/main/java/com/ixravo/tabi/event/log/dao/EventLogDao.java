package com.ixravo.tabi.event.log.dao;

import com.ixravo.tabi.event.log.model.EventCategory;
import com.ixravo.tabi.event.log.model.EventLog;
import com.ixravo.tabi.event.log.model.EventType;
import com.ixravo.tabi.wizard.model.WizardData;
import com.j256.ormlite.dao.Dao;

import java.util.Date;
import java.util.List;

import org.joda.time.DateMidnight;

public interface EventLogDao extends Dao<EventLog, Integer> {
	
	/**
	 * Sorted by event date, newest first.
	 */
	public List<EventLog> queryForAll_DateDescending();
	
	public EventLog createFromWizardData(WizardData data);
	
	public EventLog createEvent(EventType type, Date date);
	
	public EventLog getLatestEvent();
	
	public EventLog getLatestEvent(EventType type);
	
	/**
	 * Gets the latest event within a category
	 * @param category The category to limit search to
	 * @return The latest event within the category
	 */
	public EventLog getLatestEvent(EventCategory category);
	
	/**
	 * Returns one event dated from "from" inclusive up to "to" exclusive, of any type when type is
	 * null, or null if none matches.
	 */
	public EventLog getFirstEventBetween(EventType type, Date from, Date to);
	
	/**
	 * Matches only events whose stored date equals the given midnight instant exactly.
	 */
	public EventLog getFirstEventOn(EventType type, DateMidnight date);
}
