/*
 * Wraps an event log for display, recording once at construction whether it came from the backup
 * table by checking its runtime class. The menses and pill cycle flags start false and are set by
 * whoever builds the item.
 */
package com.ixravo.tabi.event.log.model;

public class EventLogItem {
	
	private boolean mensesCycle;
	private boolean pillCycle;
	private final EventLog eventLog;
	private final boolean backup;
	
	public EventLogItem(EventLog log) {
		this.eventLog = log;
		this.backup = log instanceof EventLogBackup;
	}

	public boolean isMensesCycle() {
		return mensesCycle;
	}

	public void setMensesCycle(boolean mensesCycle) {
		this.mensesCycle = mensesCycle;
	}

	public boolean isPillCycle() {
		return pillCycle;
	}

	public void setPillCycle(boolean pillCycle) {
		this.pillCycle = pillCycle;
	}

	public EventLog getEventLog() {
		return eventLog;
	}

	public boolean isBackup() {
		return backup;
	}
	
	
}
