/*
 * Starts each of the three web-page screens under Robolectric and checks what they show after
 * startup: title, background color, a full-screen window with no action bar, the banner
 * arrangement and web viewer sizes, banner visibility, interstitial AdLoaded calls and the loaded
 * page. It also checks that the banner stays hidden until the main looper runs and that Back
 * closes a screen and starts Screen1. The helpers find views by their position in the form's root
 * layout.
 */
package com.obtavik.Bodolandteer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import com.google.appinventor.components.runtime.Form;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The three web-page screens: start, banner, Back. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    static final List<Class<? extends Form>> SCREENS = List.of(Common.class, Previous.class, Today.class);

    static ViewGroup content(Form form) {
        // The first child of the content frame is the form's own root layout.
        return (ViewGroup) ((ViewGroup) form.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The banner's view, inside Horizontal_Arrangement1, the first component of the screen. */
    static View banner(Form form) {
        return ((ViewGroup) content(form).getChildAt(0)).getChildAt(0);
    }

    static String loadedUrl(Form form) {
        // The web viewer is the second component, after the arrangement.
        return shadowOf((WebView) content(form).getChildAt(1)).getLastLoadedUrl();
    }

    private static void assertStarts(Class<? extends Form> screen, String title, int background, String url) {
        // Only create() runs first, so the two interstitial handlers are bound before start and
        // resume fire their events.
        ActivityController<? extends Form> controller = Robolectric.buildActivity(screen).create();
        Form form = controller.get();
        Recorder interstitial1 = new Recorder().handle(form, "AdMob_Interstitial1", "AdLoaded");
        Recorder interstitial2 = new Recorder().handle(form, "AdMob_Interstitial2", "AdLoaded");
        controller.start().resume().visible();

        assertEquals(title, form.getTitle().toString());
        assertEquals(background, ((ColorDrawable) content(form).getBackground()).getColor());
        // The window must carry the full-screen flag.
        assertTrue((form.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertFalse(form.getActionBar().isShowing());
        View arrangement = content(form).getChildAt(0);
        // The arrangement takes a tenth of the display height while the web viewer fills the rest.
        assertEquals(form.getResources().getDisplayMetrics().heightPixels / 10, arrangement.getLayoutParams().height);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, content(form).getChildAt(1).getLayoutParams().height);
        assertEquals(View.VISIBLE, banner(form).getVisibility());
        // Each interstitial's AdLoaded arrives exactly once during startup.
        assertEquals(1, interstitial1.calls.size());
        assertEquals(1, interstitial2.calls.size());
        assertEquals(url, loadedUrl(form));
    }

    @Test
    public void commonStarts() {
        assertStarts(Common.class, "Common", 0xFF03A9F4, "https://webpage.example/index.html?m=1");
    }

    @Test
    public void previousStarts() {
        assertStarts(Previous.class, "Previous", 0xFF4CAF50, "https://blog.example/2019/04/previous.html?m=1");
    }

    @Test
    public void todayStarts() {
        assertStarts(Today.class, "Today", 0xFF00BCD4, "https://daily-numbers.example/2019/04/todays-hitting-no.html?m=1");
    }

    @Test
    public void bannerShowsOnceItsAdHasLoaded() {
        for (Class<? extends Form> screen : SCREENS) {
            Form form = Robolectric.buildActivity(screen).create().get();
            // Right after create the banner is still hidden; it shows once the queued main-looper
            // work runs.
            assertEquals(screen.getName(), View.GONE, banner(form).getVisibility());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screen.getName(), View.VISIBLE, banner(form).getVisibility());
        }
    }

    @Test
    public void backClosesTheScreenAndOpensScreen1() {
        for (Class<? extends Form> screen : SCREENS) {
            Form form = Robolectric.buildActivity(screen).setup().get();
            // Back finishes the screen and starts Screen1 in its place.
            form.onBackPressed();
            assertTrue(screen.getName(), form.isFinishing());
            assertEquals(Screen1.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
