/*
 * Routes each mode to one of three subclass template methods and hands back a copy of the list it
 * builds.
 */
package com.ixravo.tabi.event.handler.provider;

import com.ixravo.tabi.event.EventHandlerService.Mode;
import com.ixravo.tabi.event.handler.EventHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class EventHandlerProviderBase implements EventHandlerProvider {

	@Override
	public List<EventHandler> getEventHandlers(Mode mode) {
		List<EventHandler> handlers;
		// Modes are compared with ==, so a null mode reaches the else branch and throws
		// IllegalArgumentException instead of failing with a NullPointerException.
		if (mode == Mode.CURRENT_EVENT) {
			handlers = createEventHandlers();
		}
		else if (mode == Mode.HISTORICAL_EVENT) {
			handlers = createHistoricalEventHandlers();
		}
		else if (mode == Mode.HISTORICAL_AUTO_EVENT) {
			handlers = createHistoricalAutoEventHandlers();
		}
		else {
			throw new IllegalArgumentException("Invalid mode");
		}
		// Copying gives each caller a mutable list of its own, whatever kind of list the subclass
		// returned.
		return new ArrayList<EventHandler>(handlers);
	}
	
	/*
	 * Templates
	 */

	protected abstract List<EventHandler> createEventHandlers();
	
	protected abstract List<EventHandler> createHistoricalEventHandlers();

	protected abstract List<EventHandler> createHistoricalAutoEventHandlers();
}
