// Stand-in for App Inventor's HandlesEventDispatching: what EventDispatcher hands events to.
package com.google.appinventor.components.runtime;

/**
 * Only dispatchEvent is declared; App Inventor's interface also has canDispatchEvent.
 */
public interface HandlesEventDispatching {
    /** Handles an event of the component registered under componentName; true when handled. */
    boolean dispatchEvent(Component component, String componentName, String eventName, Object[] args);
}
