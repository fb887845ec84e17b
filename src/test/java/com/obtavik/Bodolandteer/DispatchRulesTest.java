/*
 * Drives Common's dispatchEvent directly, with Recorder handlers bound in the form environment,
 * and checks each branch: a failing handler raises the end-application alert, permission failures
 * reach PermissionDenied or an alert, an unbound name is unregistered, and a foreign object under
 * a bound name is ignored. Each test starts a fresh Common through the full Robolectric lifecycle.
 */
package com.obtavik.Bodolandteer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import com.google.appinventor.components.runtime.EventDispatcher;
import com.google.appinventor.components.runtime.errors.PermissionException;
import com.google.appinventor.components.runtime.errors.YailRuntimeError;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Common's dispatchEvent: failing handlers, permissions, stale and foreign events. */
@RunWith(RobolectricTestRunner.class)
public class DispatchRulesTest {
    private static Common start() {
        return Robolectric.buildActivity(Common.class).setup().get();
    }

    /**
     * Reads the most recent dialog, so each call checks only the alert raised by the dispatch just
     * before it.
     */
    private static void assertAlert(String title, String message) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(alert).getTitle().toString());
        assertEquals(message, shadowOf(alert).getMessage().toString());
        assertEquals("End Application", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void failingHandlerShowsTheErrorAlertThatEndsTheScreen() {
        Common common = start();
        // Binding Common$Initialize to a throwing Recorder replaces the screen's own Initialize
        // handler for these dispatches.
        new Recorder(new IllegalStateException("page failed")).handle(common, "Common", "Initialize");
        assertFalse(common.dispatchEvent(common, "Common", "Initialize", new Object[0]));
        assertAlert("Runtime Error", "page failed");

        new Recorder(new YailRuntimeError("no such page", "Web Error")).handle(common, "Common", "Initialize");
        assertFalse(common.dispatchEvent(common, "Common", "Initialize", new Object[0]));
        assertAlert("Web Error", "no such page");
        // The activity keeps running until the alert's button is clicked and the main looper runs
        // the queued work.
        assertFalse(common.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(common.isFinishing());
    }

    @Test
    public void permissionExceptionGoesToPermissionDenied() {
        Common common = start();
        Recorder denied = new Recorder().handle(common, "Common", "PermissionDenied");
        new Recorder(new PermissionException("CAMERA")).handle(common, "AdMob_Banner1", "AdLoaded");
        assertFalse(common.dispatchEvent(common.AdMob_Banner1, "AdMob_Banner1", "AdLoaded", new Object[0]));
        // The denied Recorder receives the banner, the event name and the permission as its three
        // arguments.
        assertEquals(List.of(List.of(common.AdMob_Banner1, "AdLoaded", "CAMERA")), denied.calls);

        // The form's own PermissionNeeded handler failing so is shown as an error instead.
        new Recorder(new PermissionException("CAMERA")).handle(common, "Common", "PermissionNeeded");
        assertFalse(common.dispatchEvent(common, "Common", "PermissionNeeded", new Object[0]));
        // Still one call: the form's own PermissionNeeded failure did not reach PermissionDenied.
        assertEquals(1, denied.calls.size());
        assertAlert("Runtime Error", new PermissionException("CAMERA").getMessage());
    }

    @Test
    public void eventOfAnUnboundNameIsUnregistered() {
        Common common = start();
        EventDispatcher.registerEventForDelegation(common, "Ghost", "Click");
        // Ghost is registered but unbound, so the dispatch answers false and drops the
        // registration.
        assertFalse(EventDispatcher.dispatchEvent(common.Web_Viewer1, "Click"));

        Recorder click = new Recorder();
        common.addToFormEnvironment(kawa.lib.misc.string$To$Symbol("Ghost"), common.Web_Viewer1);
        common.addToFormEnvironment(kawa.lib.misc.string$To$Symbol("Ghost$Click"), click);
        // Binding Ghost and a handler afterwards changes nothing, since the registration is
        // already gone.
        assertFalse(EventDispatcher.dispatchEvent(common.Web_Viewer1, "Click"));
        assertTrue(click.calls.isEmpty());
    }

    @Test
    public void eventOfAnotherObjectUnderABoundNameIsNotHandled() {
        Common common = start();
        Common other = start();
        Recorder loaded = new Recorder().handle(common, "AdMob_Banner1", "AdLoaded");
        // The other screen's banner is not the object bound under that name here, so nothing runs;
        // the registration stays, and the screen's own banner then reaches the handler.
        assertFalse(common.dispatchEvent(other.AdMob_Banner1, "AdMob_Banner1", "AdLoaded", new Object[0]));
        assertTrue(loaded.calls.isEmpty());
        assertTrue(common.dispatchEvent(common.AdMob_Banner1, "AdMob_Banner1", "AdLoaded", new Object[0]));
        assertEquals(1, loaded.calls.size());
    }
}
