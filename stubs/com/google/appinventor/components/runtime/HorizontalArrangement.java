// Stand-in for App Inventor's HorizontalArrangement: a row of components.
package com.google.appinventor.components.runtime;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public class HorizontalArrangement extends AndroidViewComponent implements ComponentContainer {
    private final ComponentContainer container;

    /**
     * Only orientation is set here; App Inventor also applies default alignment and background.
     */
    public HorizontalArrangement(ComponentContainer container) {
        super(container, new LinearLayout(container.$context()));
        this.container = container;
        ((LinearLayout) view).setOrientation(LinearLayout.HORIZONTAL);
    }

    @Override
    public Activity $context() {
        return container.$context();
    }

    @Override
    public void $add(View child) {
        ((LinearLayout) view).addView(child);
    }
}
