/*
 * Checks that Screen1 is the launcher activity and shows its title, and that each of its three
 * buttons, in layout order, carries a screen name and starts the activity of that name when
 * clicked.
 */
package com.obtavik.Bodolandteer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;
import android.widget.Button;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Screen1Test {
    @Test
    public void launcherOpensEachScreenFromItsButton() {
        Screen1 screen1 = Robolectric.buildActivity(Screen1.class).setup().get();
        // A main launcher intent limited to this package must resolve to Screen1.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(screen1.getPackageName());
        ResolveInfo resolved = screen1.getPackageManager().resolveActivity(launcher, 0);
        assertEquals(Screen1.class.getName(), resolved.activityInfo.name);
        assertEquals("Screen1", screen1.getTitle().toString());

        ViewGroup content = ScreensTest.content(screen1);
        String[] screens = {"Today", "Previous", "Common"};
        for (int i = 0; i < screens.length; i++) {
            Button button = (Button) content.getChildAt(i);
            assertEquals(screens[i], button.getText().toString());
            button.performClick();
            // Each click's started activity is read back in the same loop step, before the next
            // button is clicked.
            assertEquals("com.obtavik.Bodolandteer." + screens[i], shadowOf(screen1).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
