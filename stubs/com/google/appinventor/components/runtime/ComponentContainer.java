// Stand-in for App Inventor's ComponentContainer: the form or arrangement that a component is
// made in, and that holds the component's view.
package com.google.appinventor.components.runtime;

import android.app.Activity;
import android.view.View;

public interface ComponentContainer {
    Activity $context();

    /**
     * Takes the bare view here, while App Inventor's $add takes the AndroidViewComponent itself.
     */
    void $add(View view);
}
