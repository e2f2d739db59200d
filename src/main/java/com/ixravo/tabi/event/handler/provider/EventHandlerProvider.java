/*
 * Supplies the list of event handlers to run for a given service mode.
 */
package com.ixravo.tabi.event.handler.provider;

import com.ixravo.tabi.event.EventHandlerService.Mode;
import com.ixravo.tabi.event.handler.EventHandler;

import java.util.List;

public interface EventHandlerProvider {
	
	List<EventHandler> getEventHandlers(Mode mode);

}
