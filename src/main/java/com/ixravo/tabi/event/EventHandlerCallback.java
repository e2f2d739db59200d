/*
 * Signals that one event handler has finished, so the next one can run.
 */
package com.ixravo.tabi.event;

public interface EventHandlerCallback {
    void onEventHandled();
}
