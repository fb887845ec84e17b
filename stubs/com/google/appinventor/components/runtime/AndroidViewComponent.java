// Stand-in for App Inventor's AndroidViewComponent: a component shown by an Android view in its
// container. Sizes are App Inventor's: -1 automatic, -2 fill parent, -1000 - p p percent of the
// screen, 0 and above pixels.
package com.google.appinventor.components.runtime;

import android.view.View;
import android.view.ViewGroup;

public abstract class AndroidViewComponent implements Component {
    final View view;

    AndroidViewComponent(ComponentContainer container, View view) {
        this.view = view;
        // The view joins its container here, before the subclass constructor has set it up. App
        // Inventor's components add themselves later with $add(this).
        container.$add(view);
    }

    public void Height(int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = pixels(height, view.getResources().getDisplayMetrics().heightPixels);
        view.setLayoutParams(params);
    }

    public void Width(int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = pixels(width, view.getResources().getDisplayMetrics().widthPixels);
        view.setLayoutParams(params);
    }

    public void Visible(boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private static int pixels(int size, int screenPixels) {
        if (size == -1) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (size == -2) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (size <= -1000) {
            return screenPixels * (-1000 - size) / 100;
        }
        return size;
    }
}
