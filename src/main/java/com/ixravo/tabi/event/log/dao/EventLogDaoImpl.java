/*
 * Persists and queries event log rows through ORMLite, adding typed lookups to its generic DAO.
 * Writes go through createEvent, which takes the category column from the event type so rows can
 * later be filtered by either column. Each query method builds a fresh QueryBuilder and rethrows
 * any SQLException unchecked, so callers never handle checked database errors.
 */
package com.ixravo.tabi.event.log.dao;

import com.ixravo.tabi.event.log.model.EventCategory;
import com.ixravo.tabi.event.log.model.EventLog;
import com.ixravo.tabi.event.log.model.EventType;
import com.ixravo.tabi.wizard.model.CycleType;
import com.ixravo.tabi.wizard.model.WizardData;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import org.joda.time.DateMidnight;

public class EventLogDaoImpl extends BaseDaoImpl<EventLog, Integer> implements EventLogDao {

	public EventLogDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<EventLog> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
	}

	/**
	 * Maps the wizard's cycle stage to the matching cycle-start type and logs it at the wizard's
	 * cycle start date; for example a PILL stage yields a PILL_CYCLE_START row in category
	 * CYCLE_START.
	 */
	@Override
	public EventLog createFromWizardData(WizardData data) {
		EventType startEventType = null;
		if (data.getCycleStage() == CycleType.ACTIVE) {
			startEventType = EventType.ACTIVE_CYCLE_START;
		} else if (data.getCycleStage() == CycleType.MENSES) {
			startEventType = EventType.MENSES_CYCLE_START;
		} else if (data.getCycleStage() == CycleType.PILL) {
			startEventType = EventType.PILL_CYCLE_START;
		}
		
		return createEvent(startEventType, data.getCycleStartDate());
	}
	
	@Override
	public List<EventLog> queryForAll_DateDescending() {
		// Ascending flag false sorts the date column newest first.
		QueryBuilder<EventLog, Integer> queryBuilder = queryBuilder().orderBy(EventLog.COLUMN_DATE, false);
		try {
			return queryBuilder.query();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Creates the event with category included
	 * @param type The event type
	 * @return The created event log
	 */
	public EventLog createEvent(EventType type, Date date) {
		// Category is copied from the type at creation, so rows already stored keep the category
		// they were written with.
		EventLog event = new EventLog(type, type.getCategory(), date);
		try {
			create(event);
			// Re-reads the row after the insert so the returned object holds the values as stored
			// in the table.
			refresh(event);
			return event;
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * The public overloads pass at most one filter to the private helper: none, a type, or a
	 * category.
	 */
	public EventLog getLatestEvent() {
		return getLatestEvent(null, null);
	}
	
	public EventLog getLatestEvent(EventType type) {
		return getLatestEvent(type, null);
	}
	
	@Override
	public EventLog getLatestEvent(EventCategory category) {
		return getLatestEvent(null, category);
	}
	
	/**
	 * Sorting by generated id descending makes latest mean most recently inserted, not latest
	 * date: an event created now for last week outranks one created earlier for today. If no row
	 * matches, queryForFirst returns null.
	 */
	private EventLog getLatestEvent(EventType type, EventCategory category) {
		QueryBuilder<EventLog, Integer> queryBuilder = queryBuilder();
		queryBuilder.orderBy(EventLog.COLUMN_ID, false);
		try {
			if (type != null || category != null ) {
				Where<EventLog, Integer> where = queryBuilder.where();
				if (type != null) {
					where.eq(EventLog.COLUMN_TYPE, type);
				} else if(category != null) {
					where.eq(EventLog.COLUMN_CATEGORY, category);
				}
			}
			//Limits automatically via queryForFirst()
			return queryBuilder.queryForFirst();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public EventLog getFirstEventBetween(EventType type, Date from, Date to) {
		QueryBuilder<EventLog, Integer> queryBuilder = queryBuilder();
		try {
			Where<EventLog, Integer> where = queryBuilder.where();
			where.ge(EventLog.COLUMN_DATE, from).and().lt(EventLog.COLUMN_DATE, to);
			if (type != null) {
				where.and().eq(EventLog.COLUMN_TYPE, type);
			}
			return queryBuilder.queryForFirst();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public EventLog getFirstEventOn(EventType type, DateMidnight date) {
		QueryBuilder<EventLog, Integer> queryBuilder = queryBuilder();
		try {
			Where<EventLog, Integer> where = queryBuilder.where();
			where.eq(EventLog.COLUMN_DATE, date.toDate()).and().eq(EventLog.COLUMN_TYPE, type);
			return queryBuilder.queryForFirst();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

}
