// Stand-in for App Inventor's AppInventorCompatActivity: the activity a screen is, and the theme
// mode that the screens choose.
package com.google.appinventor.components.runtime;

import android.app.Activity;

public class AppInventorCompatActivity extends Activity {
    private static boolean classicMode;

    public static void setClassicModeFromYail(boolean classic) {
        classicMode = classic;
    }
}
