/*
 * Stands in for a Kawa procedure in tests: handle binds it under the joined handler name and
 * registers the event, and each call records its arguments and then throws the given error, if
 * any.
 */
package com.obtavik.Bodolandteer;

import com.google.appinventor.components.runtime.EventDispatcher;
import com.google.appinventor.components.runtime.Form;
import gnu.mapping.Procedure;
import gnu.mapping.Values;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import kawa.lib.misc;

/** A handler that records the arguments of each call, or throws the given error. */
class Recorder extends Procedure {
    final List<List<Object>> calls = new ArrayList<>();
    private final RuntimeException error;

    Recorder(RuntimeException error) {
        this.error = error;
    }

    Recorder() {
        this(null);
    }

    /** Binds this as the form's handler of componentName's event and registers that event. */
    Recorder handle(Form form, String componentName, String eventName) {
        form.addToFormEnvironment(misc.string$To$Symbol(EventDispatcher.makeFullEventName(componentName, eventName)), this);
        EventDispatcher.registerEventForDelegation(form, componentName, eventName);
        return this;
    }

    @Override
    public Object applyN(Object[] args) {
        // The call is recorded before throwing, so failing handlers still count their calls.
        calls.add(Arrays.asList(args));
        if (error != null) {
            throw error;
        }
        // Values.empty is the no-value result a handler returns.
        return Values.empty;
    }
}
