package com.ixravo.tabi.event.log.adapter;

import com.ixravo.tabi.event.log.model.EventCategory;
import com.ixravo.tabi.event.log.model.EventLog;
import com.ixravo.tabi.event.log.model.EventLogItem;
import com.ixravo.tabi.event.log.model.EventType;

import java.util.ArrayList;
import java.util.List;

/**
 * This class takes a list of EventLog:s and creates a list of
 * {@link EventLogItem}s.
 * 
 * An EventLogItem wraps an EventLog object with additional fields which are
 * needed to display colorful stripes for the cycles in the EventLog history:
 * whether the event belongs to a pill cycle and whether it belongs to an
 * ongoing menses.
 * 
 * Cycle start events are not listed themselves, they only switch the pill
 * cycle stripe on or off.
 */
public class EventLogItemProcessor {
	/**
	 * See {@link EventLogItemProcessor}.
	 */
	public List<EventLogItem> process(List<EventLog> eventLogs, boolean cycleStripesNeeded) {
		List<EventLogItem> result = new ArrayList<EventLogItem>();

		boolean isPillCycle = false;
		boolean isMensesCycle = false;

		// The flags carry over from one event to the next, so the input order decides which events
		// each stripe covers.
		for (EventLog eventLog : eventLogs) {
			// cycle start events only toggle the pill cycle flag and are skipped
			if (eventLog.getCategory() == EventCategory.CYCLE_START) {
				if (eventLog.getType() == EventType.MENSES_CYCLE_START) {
					// A menses cycle start turns the pill stripe off. Other cycle start types
					// leave it unchanged.
					isPillCycle = false;
				} else if (eventLog.getType() == EventType.PILL_CYCLE_START) {
					isPillCycle = true;
				}
				continue;
			}

			// The flag is set before the item is built, so the menses start row gets the stripe
			// too.
			if (eventLog.getType() == EventType.MENSES_START) {
				isMensesCycle = true;
			}

			EventLogItem item = new EventLogItem(eventLog);
			// When stripes aren't needed, items keep whatever flags EventLogItem starts with.
			if (cycleStripesNeeded) {
				item.setMensesCycle(isMensesCycle);
				item.setPillCycle(isPillCycle);
			}

			result.add(item);

			// The flag is cleared only after the item is added, so the finished or unfinished row
			// still carries the stripe.
			if (eventLog.getType() == EventType.MENSES_UNFINISHED || eventLog.getType() == EventType.MENSES_FINISHED) {
				isMensesCycle = false;
			}
		}

		return result;
	}
}
