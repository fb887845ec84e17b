/*
 * Builds one App Inventor screen named Today: once it exists, the screen requests a banner ad and
 * two interstitial ads, points a web viewer at its page, and on Back closes itself and opens
 * Screen1. Construction happens in two phases. First, run(CallContext) resets the per-screen
 * environments. Outside the REPL, it only queues work by prepending to four lists: form property
 * thunks, event registrations, component descriptors and global variables. Then $define drains
 * those lists in a fixed order. Components, handlers and the screen itself are bound by symbol in
 * form$Mnenvironment, which dispatchEvent consults to route each event to its handler.
 */
package com.obtavik.Bodolandteer;

import android.os.Bundle;

import com.google.appinventor.components.runtime.AppInventorCompatActivity;
import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.EventDispatcher;
import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.HandlesEventDispatching;
import com.google.appinventor.components.runtime.HorizontalArrangement;
import com.google.appinventor.components.runtime.ThunkableAdMobBanner;
import com.google.appinventor.components.runtime.ThunkableAdMobInterstitial;
import com.google.appinventor.components.runtime.WebViewer;
import com.google.appinventor.components.runtime.errors.PermissionException;
import com.google.appinventor.components.runtime.errors.YailRuntimeError;
import com.google.appinventor.components.runtime.util.RetValManager;
import com.google.appinventor.components.runtime.util.RuntimeErrorAlert;
import com.google.youngandroid.runtime;

import gnu.expr.Language;
import gnu.expr.ModuleBody;
import gnu.expr.ModuleInfo;
import gnu.expr.ModuleMethod;
import gnu.kawa.functions.Format;
import gnu.kawa.functions.GetNamedPart;
import gnu.kawa.functions.IsEqual;
import gnu.kawa.reflect.Invoke;
import gnu.kawa.reflect.SlotGet;
import gnu.kawa.reflect.SlotSet;
import gnu.lists.Consumer;
import gnu.lists.FString;
import gnu.lists.LList;
import gnu.lists.Pair;
import gnu.lists.PairWithPosition;
import gnu.lists.VoidConsumer;
import gnu.mapping.CallContext;
import gnu.mapping.Environment;
import gnu.mapping.SimpleSymbol;
import gnu.mapping.Symbol;
import gnu.mapping.Values;
import gnu.math.IntNum;

import kawa.lang.Promise;
import kawa.lib.lists;
import kawa.lib.misc;
import kawa.lib.strings;
import kawa.standard.Scheme;
import kawa.standard.require;

public class Today extends Form implements Runnable {
    /**
     * Points at the screen instance only after $define has finished calling run; run itself sets
     * it to null first.
     */
    public static Today Today;
    /**
     * Callable wrappers around this instance's methods. Each carries a selector number that
     * TodayFrame switches on, so the number given in the constructor must match a case there for
     * the matching argument count.
     */
    public final ModuleMethod onCreate;
    public final ModuleMethod android$Mnlog$Mnform;
    public final ModuleMethod add$Mnto$Mnform$Mnenvironment;
    public final ModuleMethod lookup$Mnin$Mnform$Mnenvironment;
    public final ModuleMethod is$Mnbound$Mnin$Mnform$Mnenvironment;
    public final ModuleMethod add$Mnto$Mnglobal$Mnvar$Mnenvironment;
    public final ModuleMethod add$Mnto$Mnevents;
    public final ModuleMethod add$Mnto$Mncomponents;
    public final ModuleMethod add$Mnto$Mnglobal$Mnvars;
    public final ModuleMethod add$Mnto$Mnform$Mndo$Mnafter$Mncreation;
    public final ModuleMethod send$Mnerror;
    public final ModuleMethod process$Mnexception;
    public final ModuleMethod dispatchEvent;
    public final ModuleMethod lookup$Mnhandler;
    public final ModuleMethod $define;
    public final ModuleMethod Today$Initialize;
    public final ModuleMethod Today$BackPressed;
    public final ModuleMethod AdMob_Banner1$AdLoaded;
    public Boolean $Stdebug$Mnform$St;
    /**
     * Maps component names, handler names such as Today$Initialize, and the screen's own name to
     * their objects. It is created in run, filled by run and $define, and read by dispatchEvent
     * and lookupHandler.
     */
    public Environment form$Mnenvironment;
    /**
     * Holds each global variable's value, filled by $define from the thunks queued in
     * global$Mnvars$Mnto$Mncreate.
     */
    public Environment global$Mnvar$Mnenvironment;
    /**
     * The four queues below are built by prepending, so the newest entry is first. $define
     * reverses every one of them except events$Mnto$Mnregister before walking it.
     */
    public LList events$Mnto$Mnregister;
    public LList components$Mnto$Mncreate;
    public LList global$Mnvars$Mnto$Mncreate;
    public LList form$Mndo$Mnafter$Mncreation;
    public Symbol form$Mnname$Mnsymbol;
    /**
     * Thunk returning null, which $define stores as the *the-null-value* global. Like the other
     * static ModuleMethod fields, it is assigned in the constructor, so it belongs to the frame of
     * the most recently constructed instance.
     */
    static ModuleMethod fnNullValue;
    static final SimpleSymbol symLookupHandler;
    static final SimpleSymbol symDispatchEvent;
    static final SimpleSymbol symSendError;
    static final SimpleSymbol symAddToFormDoAfterCreation;
    static final SimpleSymbol symAddToGlobalVars;
    static final SimpleSymbol symAddToComponents;
    static final SimpleSymbol symAddToEvents;
    static final SimpleSymbol symAddToGlobalVarEnvironment;
    static final SimpleSymbol symIsBoundInFormEnvironment;
    static final SimpleSymbol symLookupInFormEnvironment;
    static final SimpleSymbol symAddToFormEnvironment;
    static final SimpleSymbol symAndroidLogForm;
    /**
     * Property-setting thunks in pairs. The Repl variant goes to addComponentWithinRepl; the other
     * is queued inside a component descriptor and runs in the second component pass of $define.
     */
    static ModuleMethod fnFormProperties;
    static ModuleMethod fnArrangementRepl;
    static ModuleMethod fnArrangement;
    static ModuleMethod fnBannerRepl;
    static ModuleMethod fnBanner;
    static ModuleMethod fnWebViewerRepl;
    static ModuleMethod fnWebViewer;
    static ModuleMethod fnInterstitial1Repl;
    static ModuleMethod fnInterstitial1;
    static ModuleMethod fnInterstitial2Repl;
    static ModuleMethod fnInterstitial2;
    /**
     * Component fields. run nulls each one, and $define fills it reflectively by setting the field
     * whose name equals the component symbol, so a field and its symbol must keep the same name.
     */
    public ThunkableAdMobBanner AdMob_Banner1;
    public HorizontalArrangement Horizontal_Arrangement1;
    public ThunkableAdMobInterstitial AdMob_Interstitial1;
    public ThunkableAdMobInterstitial AdMob_Interstitial2;
    public WebViewer Web_Viewer1;
    /**
     * Fully qualified class names. $define passes these to Invoke.make to construct each
     * component; the paired Repl strings are handed to addComponentWithinRepl instead.
     */
    static final FString typeAdMobInterstitial2;
    static final FString typeAdMobInterstitial2Repl;
    static final FString typeAdMobInterstitial1;
    static final FString typeAdMobInterstitial1Repl;
    static final FString typeWebViewer;
    static final SimpleSymbol symHomeUrl;
    static final FString typeWebViewerRepl;
    static final SimpleSymbol symAdLoaded;
    static final SimpleSymbol symAdMobBanner1AdLoaded;
    static final SimpleSymbol symVisible;
    static final FString typeAdMobBanner;
    static final SimpleSymbol symTestMode;
    static final SimpleSymbol symAdUnitId;
    static final FString typeAdMobBannerRepl;
    static final FString typeHorizontalArrangement;
    static final IntNum fillParentValue;
    static final SimpleSymbol symWidth;
    static final IntNum arrangementHeightValue;
    static final SimpleSymbol symHeight;
    static final SimpleSymbol symHorizontalArrangement1;
    static final FString typeHorizontalArrangementRepl;
    static final SimpleSymbol symBackPressed;
    static final SimpleSymbol symTodayBackPressed;
    static final SimpleSymbol symText;
    /**
     * Single-element argument type lists holding text, used to coerce the one argument of open
     * another screen and of GoToUrl.
     */
    static final PairWithPosition openScreenArgTypes;
    static final SimpleSymbol symInitialize;
    static final SimpleSymbol symTodayInitialize;
    static final PairWithPosition goToUrlArgTypes;
    static final SimpleSymbol symGoToUrl;
    static final SimpleSymbol symWebViewer1;
    static final SimpleSymbol symAdMobInterstitial2;
    static final SimpleSymbol symAdMobInterstitial1;
    static final SimpleSymbol symLoadAd;
    static final SimpleSymbol symAdMobBanner1;
    static final SimpleSymbol symTitleVisible;
    static final SimpleSymbol symTitle;
    static final SimpleSymbol symShowStatusBar;
    static final SimpleSymbol symNumber;
    static final IntNum backgroundColorValue;
    static final SimpleSymbol symBackgroundColor;
    static final SimpleSymbol symAppName;
    static final SimpleSymbol symBoolean;
    static final SimpleSymbol symActionBar;
    static final SimpleSymbol symNullValue;
    static final SimpleSymbol symGetMessage;
    static final SimpleSymbol symToday;

    static {
        // readResolve hands back the shared interned symbol, so these compare by identity with
        // symbols the runtime makes from the same names.
        try {
            symLookupHandler = (SimpleSymbol) new SimpleSymbol("lookup-handler").readResolve();
            symDispatchEvent = (SimpleSymbol) new SimpleSymbol("dispatchEvent").readResolve();
            symSendError = (SimpleSymbol) new SimpleSymbol("send-error").readResolve();
            symAddToFormDoAfterCreation = (SimpleSymbol) new SimpleSymbol("add-to-form-do-after-creation").readResolve();
            symAddToGlobalVars = (SimpleSymbol) new SimpleSymbol("add-to-global-vars").readResolve();
            symAddToComponents = (SimpleSymbol) new SimpleSymbol("add-to-components").readResolve();
            symAddToEvents = (SimpleSymbol) new SimpleSymbol("add-to-events").readResolve();
            symAddToGlobalVarEnvironment = (SimpleSymbol) new SimpleSymbol("add-to-global-var-environment").readResolve();
            symIsBoundInFormEnvironment = (SimpleSymbol) new SimpleSymbol("is-bound-in-form-environment").readResolve();
            symLookupInFormEnvironment = (SimpleSymbol) new SimpleSymbol("lookup-in-form-environment").readResolve();
            symAddToFormEnvironment = (SimpleSymbol) new SimpleSymbol("add-to-form-environment").readResolve();
            symAndroidLogForm = (SimpleSymbol) new SimpleSymbol("android-log-form").readResolve();
            typeAdMobInterstitial2 = new FString("com.google.appinventor.components.runtime.ThunkableAdMobInterstitial");
            typeAdMobInterstitial2Repl = new FString("com.google.appinventor.components.runtime.ThunkableAdMobInterstitial");
            typeAdMobInterstitial1 = new FString("com.google.appinventor.components.runtime.ThunkableAdMobInterstitial");
            typeAdMobInterstitial1Repl = new FString("com.google.appinventor.components.runtime.ThunkableAdMobInterstitial");
            typeWebViewer = new FString("com.google.appinventor.components.runtime.WebViewer");
            symHomeUrl = (SimpleSymbol) new SimpleSymbol("HomeUrl").readResolve();
            typeWebViewerRepl = new FString("com.google.appinventor.components.runtime.WebViewer");
            symAdLoaded = (SimpleSymbol) new SimpleSymbol("AdLoaded").readResolve();
            symAdMobBanner1AdLoaded = (SimpleSymbol) new SimpleSymbol("AdMob_Banner1$AdLoaded").readResolve();
            symVisible = (SimpleSymbol) new SimpleSymbol("Visible").readResolve();
            typeAdMobBanner = new FString("com.google.appinventor.components.runtime.ThunkableAdMobBanner");
            symTestMode = (SimpleSymbol) new SimpleSymbol("TestMode").readResolve();
            symAdUnitId = (SimpleSymbol) new SimpleSymbol("AdUnitID").readResolve();
            typeAdMobBannerRepl = new FString("com.google.appinventor.components.runtime.ThunkableAdMobBanner");
            typeHorizontalArrangement = new FString("com.google.appinventor.components.runtime.HorizontalArrangement");
            fillParentValue = IntNum.make(-2);
            symWidth = (SimpleSymbol) new SimpleSymbol("Width").readResolve();
            arrangementHeightValue = IntNum.make(-1010);
            symHeight = (SimpleSymbol) new SimpleSymbol("Height").readResolve();
            symHorizontalArrangement1 = (SimpleSymbol) new SimpleSymbol("Horizontal_Arrangement1").readResolve();
            typeHorizontalArrangementRepl = new FString("com.google.appinventor.components.runtime.HorizontalArrangement");
            symBackPressed = (SimpleSymbol) new SimpleSymbol("BackPressed").readResolve();
            symTodayBackPressed = (SimpleSymbol) new SimpleSymbol("Today$BackPressed").readResolve();
            symText = (SimpleSymbol) new SimpleSymbol("text").readResolve();
            openScreenArgTypes = PairWithPosition.make(symText, LList.Empty, "/tmp/1556877225944_0.4275345883501047-0/youngandroidproject/../src/com/example/Bodolandteer/Today.yail", 86187);
            symInitialize = (SimpleSymbol) new SimpleSymbol("Initialize").readResolve();
            symTodayInitialize = (SimpleSymbol) new SimpleSymbol("Today$Initialize").readResolve();
            goToUrlArgTypes = PairWithPosition.make(symText, LList.Empty, "/tmp/1556877225944_0.4275345883501047-0/youngandroidproject/../src/com/example/Bodolandteer/Today.yail", 78198);
            symGoToUrl = (SimpleSymbol) new SimpleSymbol("GoToUrl").readResolve();
            symWebViewer1 = (SimpleSymbol) new SimpleSymbol("Web_Viewer1").readResolve();
            symAdMobInterstitial2 = (SimpleSymbol) new SimpleSymbol("AdMob_Interstitial2").readResolve();
            symAdMobInterstitial1 = (SimpleSymbol) new SimpleSymbol("AdMob_Interstitial1").readResolve();
            symLoadAd = (SimpleSymbol) new SimpleSymbol("LoadAd").readResolve();
            symAdMobBanner1 = (SimpleSymbol) new SimpleSymbol("AdMob_Banner1").readResolve();
            symTitleVisible = (SimpleSymbol) new SimpleSymbol("TitleVisible").readResolve();
            symTitle = (SimpleSymbol) new SimpleSymbol("Title").readResolve();
            symShowStatusBar = (SimpleSymbol) new SimpleSymbol("ShowStatusBar").readResolve();
            symNumber = (SimpleSymbol) new SimpleSymbol("number").readResolve();
            // Two words make the unsigned ARGB value 0xFF00BCD4
            backgroundColorValue = IntNum.make(new int[]{-16728876, 0});
            symBackgroundColor = (SimpleSymbol) new SimpleSymbol("BackgroundColor").readResolve();
            symAppName = (SimpleSymbol) new SimpleSymbol("AppName").readResolve();
            symBoolean = (SimpleSymbol) new SimpleSymbol("boolean").readResolve();
            symActionBar = (SimpleSymbol) new SimpleSymbol("ActionBar").readResolve();
            symNullValue = (SimpleSymbol) new SimpleSymbol("*the-null-value*").readResolve();
            symGetMessage = (SimpleSymbol) new SimpleSymbol("getMessage").readResolve();
            symToday = (SimpleSymbol) new SimpleSymbol("Today").readResolve();
        } catch (Throwable th) {
            // Any failure here escapes unchecked through rethrow and aborts class initialization.
            throw rethrow(th);
        }
    }

    /**
     * Body of one screen build, entered through run(). Values that the REPL branches write go to
     * $result, which run() has pointed at a discarding consumer.
     */
    public final void run(CallContext $ctx) throws Throwable {
        Consumer $result = $ctx.consumer;
        ((Runnable) require.find("com.google.youngandroid.runtime")).run();
        this.$Stdebug$Mnform$St = Boolean.FALSE;
        // Both environments are named after the screen symbol, giving Today and Today-global-vars.
        this.form$Mnenvironment = Environment.make(misc.symbol$To$String(symToday));
        this.global$Mnvar$Mnenvironment = Environment.make(strings.stringAppend(misc.symbol$To$String(symToday), "-global-vars").toString());
        Today = null;
        this.form$Mnname$Mnsymbol = symToday;
        this.events$Mnto$Mnregister = LList.Empty;
        this.components$Mnto$Mncreate = LList.Empty;
        this.global$Mnvars$Mnto$Mncreate = LList.Empty;
        this.form$Mndo$Mnafter$Mncreation = LList.Empty;
        ((Runnable) require.find("com.google.youngandroid.runtime")).run();
        // In the REPL everything is applied at once; otherwise it is queued for $define
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            runtime.setAndCoerceProperty$Ex(symToday, symActionBar, Boolean.TRUE, symBoolean);
            runtime.setAndCoerceProperty$Ex(symToday, symAppName, "Bodolandteer", symText);
            runtime.setAndCoerceProperty$Ex(symToday, symBackgroundColor, backgroundColorValue, symNumber);
            runtime.setAndCoerceProperty$Ex(symToday, symShowStatusBar, Boolean.FALSE, symBoolean);
            runtime.setAndCoerceProperty$Ex(symToday, symTitle, "Today", symText);
            Values.writeValues(runtime.setAndCoerceProperty$Ex(symToday, symTitleVisible, Boolean.FALSE, symBoolean), $result);
        } else {
            // Wrapped in a Promise so that the misc.force call in $define runs setFormProperties
            // once. That happens after the global variables are set but before any component is
            // made.
            addToFormDoAfterCreation(new Promise(fnFormProperties));
        }
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            // Handlers are stored under Component$Event symbols because lookupHandler finds them
            // by the name that EventDispatcher.makeFullEventName builds from the component and
            // event names.
            runtime.addToCurrentFormEnvironment(symTodayInitialize, this.Today$Initialize);
        } else {
            addToFormEnvironment(symTodayInitialize, this.Today$Initialize);
        }
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            EventDispatcher.registerEventForDelegation((HandlesEventDispatching) runtime.$Stthis$Mnform$St, "Today", "Initialize");
        } else {
            // Queued as a (component . event) pair; the actual registration with EventDispatcher
            // happens in $define.
            addToEvents(symToday, symInitialize);
        }
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            runtime.addToCurrentFormEnvironment(symTodayBackPressed, this.Today$BackPressed);
        } else {
            addToFormEnvironment(symTodayBackPressed, this.Today$BackPressed);
        }
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            EventDispatcher.registerEventForDelegation((HandlesEventDispatching) runtime.$Stthis$Mnform$St, "Today", "BackPressed");
        } else {
            addToEvents(symToday, symBackPressed);
        }
        this.Horizontal_Arrangement1 = null;
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            Values.writeValues(runtime.addComponentWithinRepl(symToday, typeHorizontalArrangementRepl, symHorizontalArrangement1, fnArrangementRepl), $result);
        } else {
            // The descriptor is (container type name init-thunk). The container here is the screen
            // itself, which $define binds under symToday before creating any component.
            addToComponents(symToday, typeHorizontalArrangement, symHorizontalArrangement1, fnArrangement);
        }
        this.AdMob_Banner1 = null;
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            Values.writeValues(runtime.addComponentWithinRepl(symHorizontalArrangement1, typeAdMobBannerRepl, symAdMobBanner1, fnBannerRepl), $result);
        } else {
            // The banner's container is Horizontal_Arrangement1, so its descriptor must be queued
            // after the arrangement's. $define creates components in queue order and looks each
            // container up in the form environment at that moment.
            addToComponents(symHorizontalArrangement1, typeAdMobBanner, symAdMobBanner1, fnBanner);
        }
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            runtime.addToCurrentFormEnvironment(symAdMobBanner1AdLoaded, this.AdMob_Banner1$AdLoaded);
        } else {
            addToFormEnvironment(symAdMobBanner1AdLoaded, this.AdMob_Banner1$AdLoaded);
        }
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            EventDispatcher.registerEventForDelegation((HandlesEventDispatching) runtime.$Stthis$Mnform$St, "AdMob_Banner1", "AdLoaded");
        } else {
            addToEvents(symAdMobBanner1, symAdLoaded);
        }
        this.Web_Viewer1 = null;
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            Values.writeValues(runtime.addComponentWithinRepl(symToday, typeWebViewerRepl, symWebViewer1, fnWebViewerRepl), $result);
        } else {
            addToComponents(symToday, typeWebViewer, symWebViewer1, fnWebViewer);
        }
        this.AdMob_Interstitial1 = null;
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            Values.writeValues(runtime.addComponentWithinRepl(symToday, typeAdMobInterstitial1Repl, symAdMobInterstitial1, fnInterstitial1Repl), $result);
        } else {
            addToComponents(symToday, typeAdMobInterstitial1, symAdMobInterstitial1, fnInterstitial1);
        }
        this.AdMob_Interstitial2 = null;
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            Values.writeValues(runtime.addComponentWithinRepl(symToday, typeAdMobInterstitial2Repl, symAdMobInterstitial2, fnInterstitial2Repl), $result);
        } else {
            addToComponents(symToday, typeAdMobInterstitial2, symAdMobInterstitial2, fnInterstitial2);
        }
        runtime.initRuntime();
    }

    /**
     * Applies the screen properties through the Promise queued in run: action bar on, app name,
     * background colour, status bar and title hidden, title text. It returns the last setter's
     * result.
     */
    static Object setFormProperties() throws Throwable {
        runtime.setAndCoerceProperty$Ex(symToday, symActionBar, Boolean.TRUE, symBoolean);
        runtime.setAndCoerceProperty$Ex(symToday, symAppName, "Bodolandteer", symText);
        runtime.setAndCoerceProperty$Ex(symToday, symBackgroundColor, backgroundColorValue, symNumber);
        runtime.setAndCoerceProperty$Ex(symToday, symShowStatusBar, Boolean.FALSE, symBoolean);
        runtime.setAndCoerceProperty$Ex(symToday, symTitle, "Today", symText);
        return runtime.setAndCoerceProperty$Ex(symToday, symTitleVisible, Boolean.FALSE, symBoolean);
    }

    /**
     * Handler for the screen's Initialize event. It asks the banner and each interstitial to load
     * an ad, then sends the web viewer to its page. The GoToUrl result becomes the handler's
     * value.
     */
    public Object Today$Initialize() throws Throwable {
        runtime.setThisForm();
        runtime.callComponentMethod(symAdMobBanner1, symLoadAd, LList.Empty, LList.Empty);
        runtime.callComponentMethod(symAdMobInterstitial1, symLoadAd, LList.Empty, LList.Empty);
        runtime.callComponentMethod(symAdMobInterstitial2, symLoadAd, LList.Empty, LList.Empty);
        return runtime.callComponentMethod(symWebViewer1, symGoToUrl, LList.list1("https://daily-numbers.example/2019/04/todays-hitting-no.html?m=1"), goToUrlArgTypes);
    }

    /**
     * Back handler: closes this screen first, then asks the runtime to open Screen1, whose name is
     * coerced as text by openScreenArgTypes.
     */
    public Object Today$BackPressed() throws Throwable {
        runtime.setThisForm();
        runtime.callYailPrimitive(runtime.close$Mnscreen, LList.Empty, LList.Empty, "close screen");
        return runtime.callYailPrimitive(runtime.open$Mnanother$Mnscreen, LList.list1("Screen1"), openScreenArgTypes, "open another screen");
    }

    /**
     * Height takes arrangementHeightValue and Width takes fillParentValue; the Repl and queued
     * variants set identical values.
     */
    static Object setArrangementPropsRepl() throws Throwable {
        runtime.setAndCoerceProperty$Ex(symHorizontalArrangement1, symHeight, arrangementHeightValue, symNumber);
        return runtime.setAndCoerceProperty$Ex(symHorizontalArrangement1, symWidth, fillParentValue, symNumber);
    }

    static Object setArrangementProps() throws Throwable {
        runtime.setAndCoerceProperty$Ex(symHorizontalArrangement1, symHeight, arrangementHeightValue, symNumber);
        return runtime.setAndCoerceProperty$Ex(symHorizontalArrangement1, symWidth, fillParentValue, symNumber);
    }

    /**
     * Sets the banner's ad unit and turns test mode off. The queued variant below is the one
     * $define runs outside the REPL.
     */
    static Object setBannerPropsRepl() throws Throwable {
        runtime.setAndCoerceProperty$Ex(symAdMobBanner1, symAdUnitId, "YOUR_BANNER_AD_UNIT_ID", symText);
        return runtime.setAndCoerceProperty$Ex(symAdMobBanner1, symTestMode, Boolean.FALSE, symBoolean);
    }

    static Object setBannerProps() throws Throwable {
        runtime.setAndCoerceProperty$Ex(symAdMobBanner1, symAdUnitId, "YOUR_BANNER_AD_UNIT_ID", symText);
        return runtime.setAndCoerceProperty$Ex(symAdMobBanner1, symTestMode, Boolean.FALSE, symBoolean);
    }

    /**
     * Makes the banner visible once it reports a loaded ad; it is reached through the
     * AdMob_Banner1$AdLoaded binding made in run.
     */
    public Object AdMob_Banner1$AdLoaded() throws Throwable {
        runtime.setThisForm();
        return runtime.setAndCoerceProperty$Ex(symAdMobBanner1, symVisible, Boolean.TRUE, symBoolean);
    }

    static Object setWebViewerPropsRepl() throws Throwable {
        // Height and Width both get fillParentValue.
        runtime.setAndCoerceProperty$Ex(symWebViewer1, symHeight, fillParentValue, symNumber);
        // HomeUrl is the same page that Today$Initialize later loads with GoToUrl.
        runtime.setAndCoerceProperty$Ex(symWebViewer1, symHomeUrl, "https://daily-numbers.example/2019/04/todays-hitting-no.html?m=1", symText);
        return runtime.setAndCoerceProperty$Ex(symWebViewer1, symWidth, fillParentValue, symNumber);
    }

    static Object setWebViewerProps() throws Throwable {
        runtime.setAndCoerceProperty$Ex(symWebViewer1, symHeight, fillParentValue, symNumber);
        runtime.setAndCoerceProperty$Ex(symWebViewer1, symHomeUrl, "https://daily-numbers.example/2019/04/todays-hitting-no.html?m=1", symText);
        return runtime.setAndCoerceProperty$Ex(symWebViewer1, symWidth, fillParentValue, symNumber);
    }

    /**
     * Same two properties as the banner setters, applied to the first interstitial; the
     * setInterstitial2 pair below mirrors this for the second.
     */
    static Object setInterstitial1PropsRepl() throws Throwable {
        runtime.setAndCoerceProperty$Ex(symAdMobInterstitial1, symAdUnitId, "YOUR_INTERSTITIAL_1_AD_UNIT_ID", symText);
        return runtime.setAndCoerceProperty$Ex(symAdMobInterstitial1, symTestMode, Boolean.FALSE, symBoolean);
    }

    static Object setInterstitial1Props() throws Throwable {
        runtime.setAndCoerceProperty$Ex(symAdMobInterstitial1, symAdUnitId, "YOUR_INTERSTITIAL_1_AD_UNIT_ID", symText);
        return runtime.setAndCoerceProperty$Ex(symAdMobInterstitial1, symTestMode, Boolean.FALSE, symBoolean);
    }

    static Object setInterstitial2PropsRepl() throws Throwable {
        runtime.setAndCoerceProperty$Ex(symAdMobInterstitial2, symAdUnitId, "YOUR_INTERSTITIAL_2_AD_UNIT_ID", symText);
        return runtime.setAndCoerceProperty$Ex(symAdMobInterstitial2, symTestMode, Boolean.FALSE, symBoolean);
    }

    static Object setInterstitial2Props() throws Throwable {
        runtime.setAndCoerceProperty$Ex(symAdMobInterstitial2, symAdUnitId, "YOUR_INTERSTITIAL_2_AD_UNIT_ID", symText);
        return runtime.setAndCoerceProperty$Ex(symAdMobInterstitial2, symTestMode, Boolean.FALSE, symBoolean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the mode is already in place when the base Form's creation
        // runs.
        AppInventorCompatActivity.setClassicModeFromYail(true);
        super.onCreate(savedInstanceState);
    }

    /**
     * Discards its message, so each log call in this class has no effect beyond building its
     * formatted string.
     */
    public void androidLogForm(Object message) {
    }

    /**
     * Overwrites any earlier binding for the same symbol. It is used for handlers, for components
     * and for the screen itself.
     */
    public void addToFormEnvironment(Symbol symbol, Object value) {
        androidLogForm(Format.formatToString(0, "Adding ~A to env ~A with value ~A", symbol, this.form$Mnenvironment, value));
        this.form$Mnenvironment.put(symbol, value);
    }

    /**
     * Returns default$Mnvalue both when run has not yet created the environment and when the
     * symbol is unbound. A symbol bound to the default value therefore looks the same as a missing
     * one.
     */
    public Object lookupInFormEnvironment(Symbol symbol, Object default$Mnvalue) {
        boolean hasEnvironment = this.form$Mnenvironment != null;
        if (hasEnvironment && this.form$Mnenvironment.isBound(symbol)) {
            return this.form$Mnenvironment.get(symbol);
        }
        return default$Mnvalue;
    }

    /**
     * Requires run to have created form$Mnenvironment first.
     */
    public boolean isBoundInFormEnvironment(Symbol symbol) {
        return this.form$Mnenvironment.isBound(symbol);
    }

    public void addToGlobalVarEnvironment(Symbol symbol, Object value) {
        androidLogForm(Format.formatToString(0, "Adding ~A to env ~A with value ~A", symbol, this.global$Mnvar$Mnenvironment, value));
        this.global$Mnvar$Mnenvironment.put(symbol, value);
    }

    /**
     * Prepends (component . event). After Initialize, BackPressed and AdLoaded are added, the list
     * reads AdLoaded, BackPressed, Initialize, and $define registers them in that order.
     */
    public void addToEvents(Object component$Mnname, Object event$Mnname) {
        this.events$Mnto$Mnregister = lists.cons(lists.cons(component$Mnname, event$Mnname), this.events$Mnto$Mnregister);
    }

    /**
     * Prepends a four-element descriptor (container, type, name, init-thunk). $define reverses the
     * list, so components are created in the order of these calls.
     */
    public void addToComponents(Object container$Mnname, Object component$Mntype, Object component$Mnname, Object init$Mnthunk) {
        this.components$Mnto$Mncreate = lists.cons(LList.list4(container$Mnname, component$Mntype, component$Mnname, init$Mnthunk), this.components$Mnto$Mncreate);
    }

    /**
     * Prepends (var thunk). $define calls the thunk and stores its result as the variable's value.
     */
    public void addToGlobalVars(Object var, Object val$Mnthunk) {
        this.global$Mnvars$Mnto$Mncreate = lists.cons(LList.list2(var, val$Mnthunk), this.global$Mnvars$Mnto$Mncreate);
    }

    /**
     * Prepends a thunk or Promise, which $define forces in call order before it creates
     * components.
     */
    public void addToFormDoAfterCreation(Object thunk) {
        this.form$Mndo$Mnafter$Mncreation = lists.cons(thunk, this.form$Mndo$Mnafter$Mncreation);
    }

    /**
     * Forwards the error's text to RetValManager, or null when error is null.
     */
    public void sendError(Object error) {
        RetValManager.sendError(error == null ? null : error.toString());
    }

    public void processException(Object ex) {
        try {
            // Reads the message by invoking getMessage through Kawa's named-part lookup, so any
            // exception type with that method works.
            Object message = Scheme.applyToArgs.apply1(GetNamedPart.getNamedPart.apply2(ex, symGetMessage));
            // The alert receives the message, then either the YailRuntimeError's own error type or
            // the label Runtime Error, then End Application.
            RuntimeErrorAlert.alert(this, message == null ? null : message.toString(), ex instanceof YailRuntimeError ? ((YailRuntimeError) ex).getErrorType() : "Runtime Error", "End Application");
        } catch (Throwable th) {
            // A failure while reporting is rethrown unchecked.
            throw rethrow(th);
        }
    }

    @Override
    public boolean dispatchEvent(Component componentObject, String registeredComponentName, String eventName, Object[] args) {
        // Returns true only when the named component is bound, the bound object is this very
        // component, and its handler runs without throwing.
        Symbol registeredObject = misc.string$To$Symbol(registeredComponentName);
        if (isBoundInFormEnvironment(registeredObject)) {
            // Identity check: an event from a different object registered under the same name is
            // ignored and returns false.
            if (lookupInFormEnvironment(registeredObject) == componentObject) {
                // For example, Today and Initialize find the ModuleMethod that run bound under
                // Today$Initialize.
                Object handler = lookupHandler(registeredComponentName, eventName);
                try {
                    // The handler receives the event arguments as a Scheme list, so an empty
                    // Object[] becomes the empty list and a zero-argument handler matches.
                    Scheme.apply.apply2(handler, LList.makeList(args, 0));
                    return true;
                } catch (PermissionException e) {
                    e.printStackTrace();
                    // A failing PermissionNeeded handler of the form itself is reported instead of re-raised
                    if (this != componentObject || !IsEqual.apply(eventName, "PermissionNeeded")) {
                        PermissionDenied(componentObject, eventName, e.getPermissionNeeded());
                    } else {
                        processException(e);
                    }
                    return false;
                } catch (Throwable exception) {
                    androidLogForm(exception.getMessage());
                    exception.printStackTrace();
                    processException(exception);
                    return false;
                }
            } else {
                return false;
            }
        } else {
            // An event for a name no longer in the environment is unregistered, so the dispatcher
            // stops routing it to this form.
            EventDispatcher.unregisterEventForDelegation(this, registeredComponentName, eventName);
            return false;
        }
    }

    /**
     * Builds the full event name, interns it as a symbol and looks it up. An unbound name yields
     * Boolean.FALSE from the one-argument lookup, and null names are passed on as null.
     */
    public Object lookupHandler(Object componentName, Object eventName) {
        return lookupInFormEnvironment(misc.string$To$Symbol(EventDispatcher.makeFullEventName(componentName == null ? null : componentName.toString(), eventName != null ? eventName.toString() : null)));
    }

    @Override
    public void $define() {
        try {
            // Makes Scheme the default Kawa language before run queues the screen's work.
            Language.setDefaults(Scheme.getInstance());
            try {
                run();
            } catch (Exception e) {
                androidLogForm(e.getMessage());
                processException(e);
            }
            Today = this;
            // Binds the screen under its own name, so components whose container is symToday find
            // this form when their container is looked up.
            addToFormEnvironment(symToday, this);
            Object events = this.events$Mnto$Mnregister;
            // Walks the event queue newest-first, exactly as it was built, with no reverse.
            while (events != LList.Empty) {
                Pair event_pair = (Pair) events;
                events = event_pair.getCdr();
                Object event_info = event_pair.getCar();
                Object component_name = lists.car.apply1(event_info);
                Object event_name = lists.cdr.apply1(event_info);
                EventDispatcher.registerEventForDelegation(this, component_name == null ? null : component_name.toString(), event_name == null ? null : event_name.toString());
            }
            try {
                // Prepended, so after the reverse below it is evaluated after every variable added
                // earlier; in this screen it is the only one.
                addToGlobalVars(symNullValue, fnNullValue);
                Object var_val_pairs = lists.reverse(this.global$Mnvars$Mnto$Mncreate);
                while (var_val_pairs != LList.Empty) {
                    Pair var_pair = (Pair) var_val_pairs;
                    var_val_pairs = var_pair.getCdr();
                    Object var_val_pair = var_pair.getCar();
                    Symbol sym = (Symbol) lists.car.apply1(var_val_pair);
                    // Calls the queued thunk and binds its result; for *the-null-value* the thunk
                    // is fnNullValue, which gives null.
                    addToGlobalVarEnvironment(sym, Scheme.applyToArgs.apply1(lists.cadr.apply1(var_val_pair)));
                }
                // Forced in insertion order; here that runs setFormProperties through its Promise.
                Object thunks = lists.reverse(this.form$Mndo$Mnafter$Mncreation);
                while (thunks != LList.Empty) {
                    Pair thunk_pair = (Pair) thunks;
                    thunks = thunk_pair.getCdr();
                    misc.force(thunk_pair.getCar());
                }
                Object componentDescriptors = lists.reverse(this.components$Mnto$Mncreate);
                Object descriptors = componentDescriptors;
                // First pass: constructs each component with its container object, then stores it
                // in its field and in the environment. Horizontal_Arrangement1 comes before
                // AdMob_Banner1, so the banner finds its container already bound.
                while (descriptors != LList.Empty) {
                    Pair descriptor_pair = (Pair) descriptors;
                    descriptors = descriptor_pair.getCdr();
                    Object component_info = descriptor_pair.getCar();
                    Object component_name = lists.caddr.apply1(component_info);
                    Object component_type = lists.cadr.apply1(component_info);
                    Symbol container_name = (Symbol) lists.car.apply1(component_info);
                    // If the container is unbound, the lookup yields Boolean.FALSE, and that is
                    // what the constructor receives.
                    Object component_object = Invoke.make.apply2(component_type, lookupInFormEnvironment(container_name));
                    SlotSet.set$Mnfield$Ex.apply3(this, component_name, component_object);
                    addToFormEnvironment((Symbol) component_name, component_object);
                }
                descriptors = componentDescriptors;
                // Second pass: runs the property thunks only after every component exists; a thunk
                // equal to Boolean.FALSE is skipped.
                while (descriptors != LList.Empty) {
                    Pair descriptor_pair = (Pair) descriptors;
                    descriptors = descriptor_pair.getCdr();
                    Object component_info = descriptor_pair.getCar();
                    Object init$Mnthunk = lists.cadddr.apply1(component_info);
                    if (init$Mnthunk != Boolean.FALSE) {
                        Scheme.applyToArgs.apply1(init$Mnthunk);
                    }
                }
                descriptors = componentDescriptors;
                // Third pass: calls callInitialize on each component, read back from its field, in
                // creation order.
                while (descriptors != LList.Empty) {
                    Pair descriptor_pair = (Pair) descriptors;
                    descriptors = descriptor_pair.getCdr();
                    Object component_info = descriptor_pair.getCar();
                    Object component_name = lists.caddr.apply1(component_info);
                    callInitialize(SlotGet.field.apply2(this, component_name));
                }
            } catch (YailRuntimeError e) {
                processException(e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Unbound symbols yield Boolean.FALSE, the value that lookupHandler and the identity test in
     * dispatchEvent then see.
     */
    public Object lookupInFormEnvironment(Symbol sym) {
        return lookupInFormEnvironment(sym, Boolean.FALSE);
    }

    /**
     * Concatenates the names of the given symbols into one interned symbol, so foo and bar give
     * foobar. Names are gathered in reverse and put back in order with reverseInPlace, and every
     * element must be a Symbol.
     */
    public static SimpleSymbol symbolAppend(Object[] argsArray) throws Throwable {
        LList symbols = LList.makeList(argsArray, 0);
        LList names = LList.Empty;
        Object rest = symbols;
        while (rest != LList.Empty) {
            Pair pair = (Pair) rest;
            rest = pair.getCdr();
            names = Pair.make(misc.symbol$To$String((Symbol) pair.getCar()), names);
        }
        return misc.string$To$Symbol((CharSequence) Scheme.apply.apply2(strings.string$Mnappend, LList.reverseInPlace(names)));
    }

    /**
     * Value of the *the-null-value* global variable.
     */
    static Object nullValue() {
        return null;
    }

    public Today() {
        // Registers the module, then builds one TodayFrame pointing at this form. Every
        // ModuleMethod below dispatches through that frame by its selector number.
        ModuleInfo.register(this);
        TodayFrame frame = new TodayFrame();
        frame.form = this;
        this.onCreate = new ModuleMethod(frame, 1, "onCreate", 4097);
        this.android$Mnlog$Mnform = new ModuleMethod(frame, 2, symAndroidLogForm, 4097);
        this.add$Mnto$Mnform$Mnenvironment = new ModuleMethod(frame, 3, symAddToFormEnvironment, 8194);
        this.lookup$Mnin$Mnform$Mnenvironment = new ModuleMethod(frame, 4, symLookupInFormEnvironment, 8193);
        this.is$Mnbound$Mnin$Mnform$Mnenvironment = new ModuleMethod(frame, 6, symIsBoundInFormEnvironment, 4097);
        this.add$Mnto$Mnglobal$Mnvar$Mnenvironment = new ModuleMethod(frame, 7, symAddToGlobalVarEnvironment, 8194);
        this.add$Mnto$Mnevents = new ModuleMethod(frame, 8, symAddToEvents, 8194);
        this.add$Mnto$Mncomponents = new ModuleMethod(frame, 9, symAddToComponents, 16388);
        this.add$Mnto$Mnglobal$Mnvars = new ModuleMethod(frame, 10, symAddToGlobalVars, 8194);
        this.add$Mnto$Mnform$Mndo$Mnafter$Mncreation = new ModuleMethod(frame, 11, symAddToFormDoAfterCreation, 4097);
        this.send$Mnerror = new ModuleMethod(frame, 12, symSendError, 4097);
        this.process$Mnexception = new ModuleMethod(frame, 13, "process-exception", 4097);
        this.dispatchEvent = new ModuleMethod(frame, 14, symDispatchEvent, 16388);
        this.lookup$Mnhandler = new ModuleMethod(frame, 15, symLookupHandler, 8194);
        fnNullValue = new ModuleMethod(frame, 16, null, 0);
        fnNullValue.setProperty("source-location", "/tmp/runtime6837306598517293184.scm:581");
        this.$define = new ModuleMethod(frame, 17, "$define", 0);
        fnFormProperties = new ModuleMethod(frame, 18, null, 0);
        this.Today$Initialize = new ModuleMethod(frame, 19, symTodayInitialize, 0);
        this.Today$BackPressed = new ModuleMethod(frame, 20, symTodayBackPressed, 0);
        fnArrangementRepl = new ModuleMethod(frame, 21, null, 0);
        fnArrangement = new ModuleMethod(frame, 22, null, 0);
        fnBannerRepl = new ModuleMethod(frame, 23, null, 0);
        fnBanner = new ModuleMethod(frame, 24, null, 0);
        this.AdMob_Banner1$AdLoaded = new ModuleMethod(frame, 25, symAdMobBanner1AdLoaded, 0);
        fnWebViewerRepl = new ModuleMethod(frame, 26, null, 0);
        fnWebViewer = new ModuleMethod(frame, 27, null, 0);
        fnInterstitial1Repl = new ModuleMethod(frame, 28, null, 0);
        fnInterstitial1 = new ModuleMethod(frame, 29, null, 0);
        fnInterstitial2Repl = new ModuleMethod(frame, 30, null, 0);
        fnInterstitial2 = new ModuleMethod(frame, 31, null, 0);
    }

    @Override
    public void run() {
        CallContext instance = CallContext.getInstance();
        Consumer consumer = instance.consumer;
        instance.consumer = VoidConsumer.instance;
        Throwable error;
        try {
            run(instance);
            error = null;
        } catch (Throwable th) {
            error = th;
        }
        ModuleBody.runCleanup(instance, error, consumer);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast throws the original throwable unchanged; the RuntimeException return
        // type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
