/*
 * Contract for handlers that process one day's event, given as a midnight date.
 */
package com.ixravo.tabi.event.handler;

import org.joda.time.DateMidnight;

public interface EventHandler {
	void handleEvent(DateMidnight eventDate);
}
