/*
 * Checks the screens at the Scheme level: Common's run() in REPL mode builds onto a live Screen1,
 * the exposed ModuleMethod handles of Common, Previous and Today behave like their Java
 * counterparts through each frame, and symbolAppend joins symbol names into interned symbols. The
 * REPL flag and the current form are static runtime state, so the first test sets and restores
 * them.
 */
package com.obtavik.Bodolandteer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import com.google.appinventor.components.runtime.EventDispatcher;
import com.google.appinventor.components.runtime.Form;
import com.google.youngandroid.runtime;
import gnu.expr.ModuleMethod;
import gnu.mapping.SimpleSymbol;
import gnu.mapping.WrongType;
import kawa.lib.misc;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The screens' REPL branch, their ModuleMethod handles, and symbolAppend. */
@RunWith(RobolectricTestRunner.class)
public class SchemeRulesTest {
    private static SimpleSymbol symbol(String name) {
        // Symbols are interned, so the same name gives the same object and assertSame can compare
        // them.
        return misc.string$To$Symbol(name);
    }

    @Test
    public void replBodyAppliesTheScreenToTheCurrentFormAtOnce() throws Throwable {
        Screen1 form = Robolectric.buildActivity(Screen1.class).setup().get();
        // Binding "Common" to the Screen1 form makes Common's components, whose container is
        // Common, land inside Screen1.
        form.addToFormEnvironment(symbol("Common"), form);
        runtime.$Stthis$Mnform$St = form;
        runtime.$Stthis$Mnis$Mnthe$Mnrepl$St = Boolean.TRUE;
        try {
            new Common().run();
        } finally {
            runtime.$Stthis$Mnis$Mnthe$Mnrepl$St = Boolean.FALSE;
        }
        // Common's form properties, such as its title and background, now apply to Screen1.
        assertEquals("Common", form.getTitle().toString());
        ViewGroup content = ScreensTest.content(form);
        assertEquals(0xFF03A9F4, ((ColorDrawable) content.getBackground()).getColor());
        // Screen1's three buttons, then Common's arrangement (holding the banner) and web viewer.
        ViewGroup arrangement = (ViewGroup) content.getChildAt(3);
        // The arrangement is a tenth of the display height, for example 80 pixels on an 800-pixel
        // display.
        assertEquals(content.getResources().getDisplayMetrics().heightPixels / 10, arrangement.getLayoutParams().height);
        View banner = arrangement.getChildAt(0);
        assertTrue(form.lookupInFormEnvironment(symbol("AdMob_Banner1")) instanceof com.google.appinventor.components.runtime.ThunkableAdMobBanner);

        // Dispatching Initialize runs Common's handler; idling the main looper then lets the
        // banner become visible and the web viewer load its page.
        assertTrue(EventDispatcher.dispatchEvent(form, "Initialize"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("https://webpage.example/index.html?m=1", shadowOf((android.webkit.WebView) content.getChildAt(4)).getLastLoadedUrl());
    }

    private static void assertHandles(Form form, ModuleMethod add, ModuleMethod lookup, ModuleMethod isBound,
            ModuleMethod lookupHandler, ModuleMethod sendError, ModuleMethod adLoaded, ModuleMethod dispatchEvent,
            ModuleMethod processException) throws Throwable {
        // A fresh object, so assertSame proves the very value came back.
        Object value = new Object();
        add.apply2(symbol("Extra"), value);
        assertSame(value, lookup.apply1(symbol("Extra")));
        // A missing name gives Boolean.FALSE with one argument and the given default with two.
        assertSame(Boolean.FALSE, lookup.apply1(symbol("Missing")));
        assertEquals("default", lookup.apply2(symbol("Missing"), "default"));
        assertSame(value, lookup.apply2(symbol("Extra"), "default"));
        assertSame(Boolean.TRUE, isBound.apply1(symbol("Extra")));
        assertSame(Boolean.FALSE, isBound.apply1(symbol("Missing")));
        // The handler looked up for the banner's AdLoaded event is the screen's own handle, so the
        // joined name matches the bound one.
        assertSame(adLoaded, lookupHandler.apply2("AdMob_Banner1", "AdLoaded"));

        sendError.apply1("lost " + form.getTitle());
        // send-error writes its message to the log under the RetValManager tag.
        assertEquals("lost " + form.getTitle(), ShadowLog.getLogsForTag("RetValManager").get(0).msg);
        ShadowLog.reset();

        // A string where a symbol is required is refused with WrongType.
        assertThrows(WrongType.class, () -> add.apply2("Extra", value));
        assertThrows(WrongType.class, () -> lookup.apply2("Extra", value));
        assertThrows(WrongType.class, () -> isBound.apply1("Extra"));

        // As the runtime dispatches: component, its name, the event's name and the arguments.
        Object banner = lookup.apply1(symbol("AdMob_Banner1"));
        ScreensTest.banner(form).setVisibility(View.GONE);
        // Hiding the banner first shows that the dispatched AdLoaded handler made it visible
        // again.
        assertSame(Boolean.TRUE, dispatchEvent.apply4(banner, "AdMob_Banner1", "AdLoaded", new Object[0]));
        assertEquals(View.VISIBLE, ScreensTest.banner(form).getVisibility());
        // Arguments in the wrong order fail the type check instead of dispatching.
        assertThrows(WrongType.class, () -> dispatchEvent.apply4(form, banner, "AdMob_Banner1", "AdLoaded"));
        processException.apply1(new RuntimeException("lost ad"));
        assertEquals("lost ad", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void moduleMethodHandlesWorkThroughTheFrame() throws Throwable {
        Common common = Robolectric.buildActivity(Common.class).setup().get();
        assertHandles(common, common.add$Mnto$Mnform$Mnenvironment, common.lookup$Mnin$Mnform$Mnenvironment,
                common.is$Mnbound$Mnin$Mnform$Mnenvironment, common.lookup$Mnhandler, common.send$Mnerror, common.AdMob_Banner1$AdLoaded,
                common.dispatchEvent, common.process$Mnexception);
        Previous previous = Robolectric.buildActivity(Previous.class).setup().get();
        assertHandles(previous, previous.add$Mnto$Mnform$Mnenvironment, previous.lookup$Mnin$Mnform$Mnenvironment,
                previous.is$Mnbound$Mnin$Mnform$Mnenvironment, previous.lookup$Mnhandler, previous.send$Mnerror, previous.AdMob_Banner1$AdLoaded,
                previous.dispatchEvent, previous.process$Mnexception);
        Today today = Robolectric.buildActivity(Today.class).setup().get();
        assertHandles(today, today.add$Mnto$Mnform$Mnenvironment, today.lookup$Mnin$Mnform$Mnenvironment,
                today.is$Mnbound$Mnin$Mnform$Mnenvironment, today.lookup$Mnhandler, today.send$Mnerror, today.AdMob_Banner1$AdLoaded,
                today.dispatchEvent, today.process$Mnexception);
    }

    @Test
    public void symbolAppendJoinsSymbolNames() throws Throwable {
        SimpleSymbol joined = symbol("AdMob_Banner1$AdLoaded");
        assertSame(joined, Common.symbolAppend(symbol("AdMob_Banner1"), symbol("$AdLoaded")));
        // Previous and Today take the names as an array, Common as two arguments; all three return
        // the same interned symbol.
        assertSame(joined, Previous.symbolAppend$V(new Object[] {symbol("AdMob_Banner1"), symbol("$AdLoaded")}));
        assertSame(joined, Today.symbolAppend(new Object[] {symbol("AdMob_Banner1"), symbol("$AdLoaded")}));
        // Every part must be a symbol; a plain string raises WrongType.
        assertThrows(WrongType.class, () -> Common.symbolAppend(symbol("AdMob_Banner1"), "$AdLoaded"));
        assertThrows(WrongType.class, () -> Previous.symbolAppend$V(new Object[] {"AdMob_Banner1"}));
    }
}
