// Stand-in for App Inventor's EventDispatcher: hands a component's events to the forms that
// registered for them.
package com.google.appinventor.components.runtime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventDispatcher {
    private record Registration(HandlesEventDispatching dispatcher, String componentName) {
    }

    private static final Map<String, List<Registration>> registrations = new HashMap<>();

    public static synchronized void registerEventForDelegation(HandlesEventDispatching dispatcher, String componentName, String eventName) {
        List<Registration> forEvent = registrations.computeIfAbsent(eventName, name -> new ArrayList<>());
        Registration registration = new Registration(dispatcher, componentName);
        if (!forEvent.contains(registration)) {
            forEvent.add(registration);
        }
    }

    public static synchronized void unregisterEventForDelegation(HandlesEventDispatching dispatcher, String componentName, String eventName) {
        List<Registration> forEvent = registrations.get(eventName);
        if (forEvent != null) {
            forEvent.remove(new Registration(dispatcher, componentName));
        }
    }

    public static String makeFullEventName(String componentName, String eventName) {
        return componentName + "$" + eventName;
    }

    /** Offers the event to each registered dispatcher; true when one of them handled it. */
    public static boolean dispatchEvent(Component component, String eventName, Object... args) {
        List<Registration> forEvent;
        synchronized (EventDispatcher.class) {
            forEvent = new ArrayList<>(registrations.getOrDefault(eventName, List.of()));
        }
        boolean handled = false;
        // Every registration for the event name is offered it, whichever form registered it. App
        // Inventor offers it only to the component's own form, after canDispatchEvent.
        for (Registration registration : forEvent) {
            if (registration.dispatcher().dispatchEvent(component, registration.componentName(), eventName, args)) {
                handled = true;
            }
        }
        return handled;
    }
}
