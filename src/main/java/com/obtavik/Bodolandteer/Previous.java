/*
 * Runs one app screen as a Scheme-style module on the App Inventor runtime. The run(CallContext)
 * method records screen properties, event handlers and component descriptors. When the runtime's
 * REPL flag is set it applies them at once; otherwise it queues them in lists on the form. $define
 * then replays those queues in a fixed order: it registers events, creates global variables,
 * forces the deferred screen setup, builds each component inside its container, runs each
 * component's property thunk and finally calls each component's Initialize. Handlers live in the
 * form environment under "Component$Event" symbols, where dispatchEvent finds them, and
 * PreviousFrame maps each ModuleMethod's selector number back to a method here.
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
import gnu.mapping.Procedure;
import gnu.mapping.SimpleSymbol;
import gnu.mapping.Symbol;
import gnu.mapping.Values;
import gnu.mapping.WrongType;
import gnu.math.IntNum;

import kawa.lang.Promise;
import kawa.lib.lists;
import kawa.lib.misc;
import kawa.lib.strings;
import kawa.standard.Scheme;

/**
 * The screen's activity and also the Runnable whose run() fills the queues that $define later
 * drains, so $define must run it before anything reads those lists.
 */
public class Previous extends Form implements Runnable {
  /**
   * Static handle on the live form. run() sets it to null, and $define sets it to this only after
   * run() has returned or failed.
   */
  public static Previous Previous;
  /**
   * Static thunk slots are filled in the constructor with methods tied to that instance's frame,
   * so constructing another Previous replaces them for every user of these statics.
   */
  static ModuleMethod nullGlobalVarThunk = null;
  /**
   * Outside the REPL, run() wraps this in a Promise and queues it. $define forces it after globals
   * are created and before any component exists, so screen properties are in place first.
   */
  static ModuleMethod screenSetupThunk = null;
  /**
   * Each component has two thunks. The Repl one is handed to addComponentWithinRepl, and the plain
   * one becomes the fourth element of the queued descriptor that $define applies in its init pass.
   */
  static ModuleMethod horizontalArrangementReplThunk = null;
  static ModuleMethod horizontalArrangementThunk = null;
  static ModuleMethod adMobBannerReplThunk = null;
  static ModuleMethod adMobBannerThunk = null;
  static ModuleMethod webViewerReplThunk = null;
  static ModuleMethod webViewerThunk = null;
  static ModuleMethod adMobInterstitial1ReplThunk = null;
  static ModuleMethod adMobInterstitial1Thunk = null;
  static ModuleMethod adMobInterstitial2ReplThunk = null;
  static ModuleMethod adMobInterstitial2Thunk = null;
  static final SimpleSymbol lookupHandlerSymbol;
  static final SimpleSymbol dispatchEventSymbol;
  static final SimpleSymbol sendErrorSymbol;
  static final SimpleSymbol addToFormDoAfterCreationSymbol;
  static final SimpleSymbol addToGlobalVarsSymbol;
  static final SimpleSymbol addToComponentsSymbol;
  static final SimpleSymbol addToEventsSymbol;
  static final SimpleSymbol addToGlobalVarEnvironmentSymbol;
  static final SimpleSymbol isBoundInFormEnvironmentSymbol;
  static final SimpleSymbol lookupInFormEnvironmentSymbol;
  static final SimpleSymbol addToFormEnvironmentSymbol;
  static final SimpleSymbol androidLogFormSymbol;
  /**
   * Each Class/ClassAlt pair holds the same class name: the Class value goes to the REPL path and
   * the Alt value into the queued descriptor, where Invoke.make uses it to construct the
   * component.
   */
  static final FString adMobInterstitial2ClassAlt;
  static final FString adMobInterstitial2Class;
  static final FString adMobInterstitial1ClassAlt;
  static final FString adMobInterstitial1Class;
  static final FString webViewerClassAlt;
  static final SimpleSymbol homeUrlSymbol;
  static final FString webViewerClass;
  static final SimpleSymbol adLoadedSymbol;
  static final SimpleSymbol adMobBanner1AdLoadedSymbol;
  static final SimpleSymbol visibleSymbol;
  static final FString adMobBannerClassAlt;
  static final SimpleSymbol testModeSymbol;
  static final SimpleSymbol adUnitIdSymbol;
  static final FString adMobBannerClass;
  static final FString horizontalArrangementClassAlt;
  static final IntNum fillParentValue;
  static final SimpleSymbol widthSymbol;
  static final IntNum heightValue;
  static final SimpleSymbol heightSymbol;
  static final SimpleSymbol horizontalArrangement1Symbol;
  static final FString horizontalArrangementClass;
  static final SimpleSymbol backPressedSymbol;
  static final SimpleSymbol previousBackPressedSymbol;
  static final SimpleSymbol textSymbol;
  /**
   * A one-element list holding the type symbol "text". It tells callYailPrimitive how to coerce
   * the single screen-name argument of open-another-screen. goToUrlArgTypes plays the same role
   * for GoToUrl.
   */
  static final PairWithPosition openScreenArgTypes;
  static final SimpleSymbol initializeSymbol;
  static final SimpleSymbol previousInitializeSymbol;
  static final PairWithPosition goToUrlArgTypes;
  static final SimpleSymbol goToUrlSymbol;
  static final SimpleSymbol webViewer1Symbol;
  static final SimpleSymbol adMobInterstitial2Symbol;
  static final SimpleSymbol adMobInterstitial1Symbol;
  static final SimpleSymbol loadAdSymbol;
  static final SimpleSymbol adMobBanner1Symbol;
  static final SimpleSymbol titleVisibleSymbol;
  static final SimpleSymbol titleSymbol;
  static final SimpleSymbol showStatusBarSymbol;
  static final SimpleSymbol numberSymbol;
  static final IntNum backgroundColorValue;
  static final SimpleSymbol backgroundColorSymbol;
  static final SimpleSymbol appNameSymbol;
  static final SimpleSymbol booleanSymbol;
  static final SimpleSymbol actionBarSymbol;
  static final SimpleSymbol nullValueSymbol;
  static final SimpleSymbol getMessageSymbol;
  static final SimpleSymbol formNameSymbol;
  /**
   * Set to Boolean.FALSE at the start of run().
   */
  public Boolean $Stdebug$Mnform$St;
  /**
   * Component fields are reset to null in run() and later filled by $define through SlotSet using
   * the component's name symbol, so each field name must equal that symbol's text exactly.
   */
  public ThunkableAdMobBanner AdMob_Banner1;
  public ThunkableAdMobInterstitial AdMob_Interstitial1;
  public ThunkableAdMobInterstitial AdMob_Interstitial2;
  public HorizontalArrangement Horizontal_Arrangement1;
  public WebViewer Web_Viewer1;
  /**
   * Every queue is built by consing onto the front, so it is newest-first. $define reverses the
   * component, global-variable and after-creation lists to restore declaration order, but walks
   * events$Mnto$Mnregister as it stands.
   */
  public LList components$Mnto$Mncreate;
  public LList events$Mnto$Mnregister;
  public LList form$Mndo$Mnafter$Mncreation;
  /**
   * Maps symbols to handler ModuleMethods, the form itself and the created component objects.
   * dispatchEvent and the container lookup in $define both read it.
   */
  public Environment form$Mnenvironment;
  public Symbol form$Mnname$Mnsymbol;
  public Environment global$Mnvar$Mnenvironment;
  public LList global$Mnvars$Mnto$Mncreate;
  /**
   * Each of these wraps this form's frame and a selector number. PreviousFrame's switch statements
   * turn that number back into a call, so numbers here and cases there must agree.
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
  public final ModuleMethod Previous$Initialize;
  public final ModuleMethod Previous$BackPressed;
  public final ModuleMethod AdMob_Banner1$AdLoaded;

  static {
    // A throwable from building any constant is rethrown unchecked through rethrow, so class
    // initialisation fails instead of leaving null symbols behind.
    try {
      // readResolve swaps each fresh SimpleSymbol for the shared interned one with that name, so
      // symbols made here compare identical to ones the runtime creates from the same text.
      lookupHandlerSymbol = (SimpleSymbol)new SimpleSymbol("lookup-handler").readResolve();
      dispatchEventSymbol = (SimpleSymbol)new SimpleSymbol("dispatchEvent").readResolve();
      sendErrorSymbol = (SimpleSymbol)new SimpleSymbol("send-error").readResolve();
      addToFormDoAfterCreationSymbol = (SimpleSymbol)new SimpleSymbol("add-to-form-do-after-creation").readResolve();
      addToGlobalVarsSymbol = (SimpleSymbol)new SimpleSymbol("add-to-global-vars").readResolve();
      addToComponentsSymbol = (SimpleSymbol)new SimpleSymbol("add-to-components").readResolve();
      addToEventsSymbol = (SimpleSymbol)new SimpleSymbol("add-to-events").readResolve();
      addToGlobalVarEnvironmentSymbol = (SimpleSymbol)new SimpleSymbol("add-to-global-var-environment").readResolve();
      isBoundInFormEnvironmentSymbol = (SimpleSymbol)new SimpleSymbol("is-bound-in-form-environment").readResolve();
      lookupInFormEnvironmentSymbol = (SimpleSymbol)new SimpleSymbol("lookup-in-form-environment").readResolve();
      addToFormEnvironmentSymbol = (SimpleSymbol)new SimpleSymbol("add-to-form-environment").readResolve();
      androidLogFormSymbol = (SimpleSymbol)new SimpleSymbol("android-log-form").readResolve();
      adMobInterstitial2ClassAlt = new FString("com.google.appinventor.components.runtime.ThunkableAdMobInterstitial");
      adMobInterstitial2Class = new FString("com.google.appinventor.components.runtime.ThunkableAdMobInterstitial");
      adMobInterstitial1ClassAlt = new FString("com.google.appinventor.components.runtime.ThunkableAdMobInterstitial");
      adMobInterstitial1Class = new FString("com.google.appinventor.components.runtime.ThunkableAdMobInterstitial");
      webViewerClassAlt = new FString("com.google.appinventor.components.runtime.WebViewer");
      homeUrlSymbol = (SimpleSymbol)new SimpleSymbol("HomeUrl").readResolve();
      webViewerClass = new FString("com.google.appinventor.components.runtime.WebViewer");
      adLoadedSymbol = (SimpleSymbol)new SimpleSymbol("AdLoaded").readResolve();
      adMobBanner1AdLoadedSymbol = (SimpleSymbol)new SimpleSymbol("AdMob_Banner1$AdLoaded").readResolve();
      visibleSymbol = (SimpleSymbol)new SimpleSymbol("Visible").readResolve();
      adMobBannerClassAlt = new FString("com.google.appinventor.components.runtime.ThunkableAdMobBanner");
      testModeSymbol = (SimpleSymbol)new SimpleSymbol("TestMode").readResolve();
      adUnitIdSymbol = (SimpleSymbol)new SimpleSymbol("AdUnitID").readResolve();
      adMobBannerClass = new FString("com.google.appinventor.components.runtime.ThunkableAdMobBanner");
      horizontalArrangementClassAlt = new FString("com.google.appinventor.components.runtime.HorizontalArrangement");
      fillParentValue = IntNum.make(-2);
      widthSymbol = (SimpleSymbol)new SimpleSymbol("Width").readResolve();
      heightValue = IntNum.make(-1010);
      heightSymbol = (SimpleSymbol)new SimpleSymbol("Height").readResolve();
      horizontalArrangement1Symbol = (SimpleSymbol)new SimpleSymbol("Horizontal_Arrangement1").readResolve();
      horizontalArrangementClass = new FString("com.google.appinventor.components.runtime.HorizontalArrangement");
      backPressedSymbol = (SimpleSymbol)new SimpleSymbol("BackPressed").readResolve();
      previousBackPressedSymbol = (SimpleSymbol)new SimpleSymbol("Previous$BackPressed").readResolve();
      textSymbol = (SimpleSymbol)new SimpleSymbol("text").readResolve();
      openScreenArgTypes = PairWithPosition.make(textSymbol, LList.Empty, "/tmp/1556877225944_0.4275345883501047-0/youngandroidproject/../src/com/example/Bodolandteer/Previous.yail", 86187);
      initializeSymbol = (SimpleSymbol)new SimpleSymbol("Initialize").readResolve();
      previousInitializeSymbol = (SimpleSymbol)new SimpleSymbol("Previous$Initialize").readResolve();
      goToUrlArgTypes = PairWithPosition.make(textSymbol, LList.Empty, "/tmp/1556877225944_0.4275345883501047-0/youngandroidproject/../src/com/example/Bodolandteer/Previous.yail", 78197);
      goToUrlSymbol = (SimpleSymbol)new SimpleSymbol("GoToUrl").readResolve();
      webViewer1Symbol = (SimpleSymbol)new SimpleSymbol("Web_Viewer1").readResolve();
      adMobInterstitial2Symbol = (SimpleSymbol)new SimpleSymbol("AdMob_Interstitial2").readResolve();
      adMobInterstitial1Symbol = (SimpleSymbol)new SimpleSymbol("AdMob_Interstitial1").readResolve();
      loadAdSymbol = (SimpleSymbol)new SimpleSymbol("LoadAd").readResolve();
      adMobBanner1Symbol = (SimpleSymbol)new SimpleSymbol("AdMob_Banner1").readResolve();
      titleVisibleSymbol = (SimpleSymbol)new SimpleSymbol("TitleVisible").readResolve();
      titleSymbol = (SimpleSymbol)new SimpleSymbol("Title").readResolve();
      showStatusBarSymbol = (SimpleSymbol)new SimpleSymbol("ShowStatusBar").readResolve();
      numberSymbol = (SimpleSymbol)new SimpleSymbol("number").readResolve();
      // ARGB 0xFF4CAF50; the zero high word keeps the value positive
      backgroundColorValue = IntNum.make(new int[]{-11751600, 0});
      backgroundColorSymbol = (SimpleSymbol)new SimpleSymbol("BackgroundColor").readResolve();
      appNameSymbol = (SimpleSymbol)new SimpleSymbol("AppName").readResolve();
      booleanSymbol = (SimpleSymbol)new SimpleSymbol("boolean").readResolve();
      actionBarSymbol = (SimpleSymbol)new SimpleSymbol("ActionBar").readResolve();
      nullValueSymbol = (SimpleSymbol)new SimpleSymbol("*the-null-value*").readResolve();
      getMessageSymbol = (SimpleSymbol)new SimpleSymbol("getMessage").readResolve();
      formNameSymbol = (SimpleSymbol)new SimpleSymbol("Previous").readResolve();
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Fills the queues and, in REPL mode, applies everything directly. Values returned by REPL-mode
   * calls are written to the context's consumer, which run() replaces with a discarding one.
   */
  public final void run(CallContext $ctx) throws Throwable {
    Consumer $result = $ctx.consumer;
    // Runs the runtime module's body before any of its flags or procedures below are used.
    runtime.$instance.run();
    this.$Stdebug$Mnform$St = Boolean.FALSE;
    // The form environment is named after the form symbol, giving "Previous", and the globals
    // environment is named "Previous-global-vars".
    this.form$Mnenvironment = Environment.make(misc.symbol$To$String(formNameSymbol));
    FString string = strings.stringAppend(misc.symbol$To$String(formNameSymbol), "-global-vars");
    this.global$Mnvar$Mnenvironment = Environment.make((string == null) ? null : string.toString());
    // Cleared here and set again by $define only after the whole of run() has been attempted.
    Previous = null;
    this.form$Mnname$Mnsymbol = formNameSymbol;
    // Resetting all four queues to empty means a repeated run() starts fresh rather than appending
    // to entries already queued.
    this.events$Mnto$Mnregister = LList.Empty;
    this.components$Mnto$Mncreate = LList.Empty;
    this.global$Mnvars$Mnto$Mncreate = LList.Empty;
    this.form$Mndo$Mnafter$Mncreation = LList.Empty;
    runtime.$instance.run();
    // Each block below tests the REPL flag the same way: any value other than Boolean.FALSE counts
    // as REPL mode.
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
      runtime.setAndCoerceProperty$Ex(formNameSymbol, actionBarSymbol, Boolean.TRUE, booleanSymbol);
      runtime.setAndCoerceProperty$Ex(formNameSymbol, appNameSymbol, "Bodolandteer", textSymbol);
      runtime.setAndCoerceProperty$Ex(formNameSymbol, backgroundColorSymbol, backgroundColorValue, numberSymbol);
      runtime.setAndCoerceProperty$Ex(formNameSymbol, showStatusBarSymbol, Boolean.FALSE, booleanSymbol);
      runtime.setAndCoerceProperty$Ex(formNameSymbol, titleSymbol, "Previous", textSymbol);
      // Only the last property setter's return value is written to the consumer; the five before
      // it are called just for their effect.
      Values.writeValues(runtime.setAndCoerceProperty$Ex(formNameSymbol, titleVisibleSymbol, Boolean.FALSE, booleanSymbol), $result);
    } else {
      // The Promise delays screenSetupThunk until $define forces it, which happens after globals
      // exist but before components are built.
      addToFormDoAfterCreation(new Promise(screenSetupThunk));
    }
    // The handler is stored under Previous$Initialize, the same full name lookupHandler later
    // builds from the component name "Previous" and the event name "Initialize".
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) { runtime.addToCurrentFormEnvironment(previousInitializeSymbol, this.Previous$Initialize); } else { addToFormEnvironment(previousInitializeSymbol, this.Previous$Initialize); }
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
      EventDispatcher.registerEventForDelegation((HandlesEventDispatching)runtime.$Stthis$Mnform$St, "Previous", "Initialize");
    } else {
      // Queues the pair (Previous . Initialize), which $define later hands to
      // EventDispatcher.registerEventForDelegation.
      addToEvents(formNameSymbol, initializeSymbol);
    }
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) { runtime.addToCurrentFormEnvironment(previousBackPressedSymbol, this.Previous$BackPressed); } else { addToFormEnvironment(previousBackPressedSymbol, this.Previous$BackPressed); }
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
      EventDispatcher.registerEventForDelegation((HandlesEventDispatching)runtime.$Stthis$Mnform$St, "Previous", "BackPressed");
    } else {
      addToEvents(formNameSymbol, backPressedSymbol);
    }
    // The field stays null until $define creates the component and stores it back by name.
    this.Horizontal_Arrangement1 = null;
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
      Values.writeValues(runtime.addComponentWithinRepl(formNameSymbol, horizontalArrangementClass, horizontalArrangement1Symbol, horizontalArrangementReplThunk), $result);
    } else {
      addToComponents(formNameSymbol, horizontalArrangementClassAlt, horizontalArrangement1Symbol, horizontalArrangementThunk);
    }
    this.AdMob_Banner1 = null;
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
      // The banner's container is the arrangement, not the form. After $define reverses the queue
      // the arrangement, queued earlier, is created first, so the container lookup for the banner
      // finds an object.
      Values.writeValues(runtime.addComponentWithinRepl(horizontalArrangement1Symbol, adMobBannerClass, adMobBanner1Symbol, adMobBannerReplThunk), $result);
    } else {
      addToComponents(horizontalArrangement1Symbol, adMobBannerClassAlt, adMobBanner1Symbol, adMobBannerThunk);
    }
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) { runtime.addToCurrentFormEnvironment(adMobBanner1AdLoadedSymbol, this.AdMob_Banner1$AdLoaded); } else { addToFormEnvironment(adMobBanner1AdLoadedSymbol, this.AdMob_Banner1$AdLoaded); }
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
      EventDispatcher.registerEventForDelegation((HandlesEventDispatching)runtime.$Stthis$Mnform$St, "AdMob_Banner1", "AdLoaded");
    } else {
      addToEvents(adMobBanner1Symbol, adLoadedSymbol);
    }
    this.Web_Viewer1 = null;
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
      Values.writeValues(runtime.addComponentWithinRepl(formNameSymbol, webViewerClass, webViewer1Symbol, webViewerReplThunk), $result);
    } else {
      addToComponents(formNameSymbol, webViewerClassAlt, webViewer1Symbol, webViewerThunk);
    }
    this.AdMob_Interstitial1 = null;
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
      Values.writeValues(runtime.addComponentWithinRepl(formNameSymbol, adMobInterstitial1Class, adMobInterstitial1Symbol, adMobInterstitial1ReplThunk), $result);
    } else {
      addToComponents(formNameSymbol, adMobInterstitial1ClassAlt, adMobInterstitial1Symbol, adMobInterstitial1Thunk);
    }
    this.AdMob_Interstitial2 = null;
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
      Values.writeValues(runtime.addComponentWithinRepl(formNameSymbol, adMobInterstitial2Class, adMobInterstitial2Symbol, adMobInterstitial2ReplThunk), $result);
    } else {
      addToComponents(formNameSymbol, adMobInterstitial2ClassAlt, adMobInterstitial2Symbol, adMobInterstitial2Thunk);
    }
    // Called after every component and event has been either applied or queued.
    runtime.initRuntime();
  }

  /**
   * Sets the same six form properties as the REPL branch of run(). The last setter's result is
   * returned, and it is the value the screen-setup Promise yields when forced.
   */
  static Object setScreenProperties() throws Throwable {
    runtime.setAndCoerceProperty$Ex(formNameSymbol, actionBarSymbol, Boolean.TRUE, booleanSymbol);
    runtime.setAndCoerceProperty$Ex(formNameSymbol, appNameSymbol, "Bodolandteer", textSymbol);
    runtime.setAndCoerceProperty$Ex(formNameSymbol, backgroundColorSymbol, backgroundColorValue, numberSymbol);
    runtime.setAndCoerceProperty$Ex(formNameSymbol, showStatusBarSymbol, Boolean.FALSE, booleanSymbol);
    runtime.setAndCoerceProperty$Ex(formNameSymbol, titleSymbol, "Previous", textSymbol);
    return runtime.setAndCoerceProperty$Ex(formNameSymbol, titleVisibleSymbol, Boolean.FALSE, booleanSymbol);
  }

  /**
   * setThisForm comes first so the component calls below resolve against this form. The handler
   * then loads an ad on the banner and on both interstitials, and finally sends the web viewer to
   * the page, returning GoToUrl's result.
   */
  public Object Previous$Initialize() throws Throwable {
    runtime.setThisForm();
    runtime.callComponentMethod(adMobBanner1Symbol, loadAdSymbol, LList.Empty, LList.Empty);
    runtime.callComponentMethod(adMobInterstitial1Symbol, loadAdSymbol, LList.Empty, LList.Empty);
    runtime.callComponentMethod(adMobInterstitial2Symbol, loadAdSymbol, LList.Empty, LList.Empty);
    // goToUrlArgTypes marks the single URL argument as text so the runtime coerces it before
    // calling GoToUrl.
    return runtime.callComponentMethod(webViewer1Symbol, goToUrlSymbol, LList.list1("https://blog.example/2019/04/previous.html?m=1"), goToUrlArgTypes);
  }

  /**
   * Closes this screen and then asks the runtime to open the screen named "Screen1", returning the
   * result of the open call.
   */
  public Object Previous$BackPressed() throws Throwable {
    runtime.setThisForm();
    runtime.callYailPrimitive(runtime.close$Mnscreen, LList.Empty, LList.Empty, "close screen");
    return runtime.callYailPrimitive(runtime.open$Mnanother$Mnscreen, LList.list1("Screen1"), openScreenArgTypes, "open another screen");
  }

  /**
   * Sets the arrangement's Height and then its Width. This variant is the REPL thunk, and the Init
   * variant below sets the same values from $define's init pass.
   */
  static Object setHorizontalArrangementSize() throws Throwable {
    runtime.setAndCoerceProperty$Ex(horizontalArrangement1Symbol, heightSymbol, heightValue, numberSymbol);
    return runtime.setAndCoerceProperty$Ex(horizontalArrangement1Symbol, widthSymbol, fillParentValue, numberSymbol);
  }

  /**
   * Same two settings as the REPL thunk above. It runs in $define's second pass, after every
   * component object exists.
   */
  static Object setHorizontalArrangementSizeInit() throws Throwable {
    runtime.setAndCoerceProperty$Ex(horizontalArrangement1Symbol, heightSymbol, heightValue, numberSymbol);
    return runtime.setAndCoerceProperty$Ex(horizontalArrangement1Symbol, widthSymbol, fillParentValue, numberSymbol);
  }

  /**
   * Sets the banner's AdUnitID as text and turns TestMode off. It is the REPL counterpart of the
   * Init variant below, which sets identical values.
   */
  static Object setAdMobBannerProperties() throws Throwable {
    runtime.setAndCoerceProperty$Ex(adMobBanner1Symbol, adUnitIdSymbol, "YOUR_ADMOB_BANNER_AD_UNIT_ID", textSymbol);
    return runtime.setAndCoerceProperty$Ex(adMobBanner1Symbol, testModeSymbol, Boolean.FALSE, booleanSymbol);
  }

  static Object setAdMobBannerPropertiesInit() throws Throwable {
    runtime.setAndCoerceProperty$Ex(adMobBanner1Symbol, adUnitIdSymbol, "YOUR_ADMOB_BANNER_AD_UNIT_ID", textSymbol);
    return runtime.setAndCoerceProperty$Ex(adMobBanner1Symbol, testModeSymbol, Boolean.FALSE, booleanSymbol);
  }

  /**
   * Runs when the banner's AdLoaded event is dispatched and sets the banner's Visible property to
   * true.
   */
  public Object AdMob_Banner1$AdLoaded() throws Throwable {
    runtime.setThisForm();
    return runtime.setAndCoerceProperty$Ex(adMobBanner1Symbol, visibleSymbol, Boolean.TRUE, booleanSymbol);
  }

  /**
   * Gives the web viewer the same value for Height and Width and sets HomeUrl to the page that
   * Previous$Initialize opens with GoToUrl.
   */
  static Object setWebViewerProperties() throws Throwable {
    runtime.setAndCoerceProperty$Ex(webViewer1Symbol, heightSymbol, fillParentValue, numberSymbol);
    runtime.setAndCoerceProperty$Ex(webViewer1Symbol, homeUrlSymbol, "https://blog.example/2019/04/previous.html?m=1", textSymbol);
    return runtime.setAndCoerceProperty$Ex(webViewer1Symbol, widthSymbol, fillParentValue, numberSymbol);
  }

  static Object setWebViewerPropertiesInit() throws Throwable {
    runtime.setAndCoerceProperty$Ex(webViewer1Symbol, heightSymbol, fillParentValue, numberSymbol);
    runtime.setAndCoerceProperty$Ex(webViewer1Symbol, homeUrlSymbol, "https://blog.example/2019/04/previous.html?m=1", textSymbol);
    return runtime.setAndCoerceProperty$Ex(webViewer1Symbol, widthSymbol, fillParentValue, numberSymbol);
  }

  /**
   * Sets the first interstitial's AdUnitID and turns TestMode off. The Init variant below sets
   * identical values from the queued path.
   */
  static Object setAdMobInterstitial1Properties() throws Throwable {
    runtime.setAndCoerceProperty$Ex(adMobInterstitial1Symbol, adUnitIdSymbol, "YOUR_ADMOB_INTERSTITIAL1_AD_UNIT_ID", textSymbol);
    return runtime.setAndCoerceProperty$Ex(adMobInterstitial1Symbol, testModeSymbol, Boolean.FALSE, booleanSymbol);
  }

  static Object setAdMobInterstitial1PropertiesInit() throws Throwable {
    runtime.setAndCoerceProperty$Ex(adMobInterstitial1Symbol, adUnitIdSymbol, "YOUR_ADMOB_INTERSTITIAL1_AD_UNIT_ID", textSymbol);
    return runtime.setAndCoerceProperty$Ex(adMobInterstitial1Symbol, testModeSymbol, Boolean.FALSE, booleanSymbol);
  }

  /**
   * Sets the second interstitial's AdUnitID and turns TestMode off, mirroring the first
   * interstitial's thunks.
   */
  static Object setAdMobInterstitial2Properties() throws Throwable {
    runtime.setAndCoerceProperty$Ex(adMobInterstitial2Symbol, adUnitIdSymbol, "YOUR_ADMOB_INTERSTITIAL2_AD_UNIT_ID", textSymbol);
    return runtime.setAndCoerceProperty$Ex(adMobInterstitial2Symbol, testModeSymbol, Boolean.FALSE, booleanSymbol);
  }

  static Object setAdMobInterstitial2PropertiesInit() throws Throwable {
    runtime.setAndCoerceProperty$Ex(adMobInterstitial2Symbol, adUnitIdSymbol, "YOUR_ADMOB_INTERSTITIAL2_AD_UNIT_ID", textSymbol);
    return runtime.setAndCoerceProperty$Ex(adMobInterstitial2Symbol, testModeSymbol, Boolean.FALSE, booleanSymbol);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Set before super.onCreate so the mode is already in effect while the base form creates
    // itself.
    AppInventorCompatActivity.setClassicModeFromYail(true);
    super.onCreate(savedInstanceState);
  }

  /**
   * Logging is a no-op here, but callers still build the formatted message before calling it.
   */
  public void androidLogForm(Object notice) {
  }

  public void addToFormEnvironment(Symbol name, Object value) {
    androidLogForm(Format.formatToString(0, "Adding ~A to env ~A with value ~A", new Object[]{name, this.form$Mnenvironment, value}));
    this.form$Mnenvironment.put(name, value);
  }

  /**
   * Returns default$Mnvalue when the environment has not been made yet or the symbol is unbound.
   * For example, looking up AdMob_Banner1 before $define creates the banner returns the default
   * rather than throwing.
   */
  public Object lookupInFormEnvironment(Symbol var, Object default$Mnvalue) {
    if (this.form$Mnenvironment != null && this.form$Mnenvironment.isBound(var)) return this.form$Mnenvironment.get(var);
    return default$Mnvalue;
  }

  /**
   * Unlike lookupInFormEnvironment, this has no null guard, so it requires run() to have created
   * the environment first.
   */
  public boolean isBoundInFormEnvironment(Symbol var) {
    return this.form$Mnenvironment.isBound(var);
  }

  public void addToGlobalVarEnvironment(Symbol name, Object value) {
    androidLogForm(Format.formatToString(0, "Adding ~A to env ~A with value ~A", new Object[]{name, this.global$Mnvar$Mnenvironment, value}));
    this.global$Mnvar$Mnenvironment.put(name, value);
  }

  /**
   * Prepends a dotted pair (component . event). $define reads the halves back with car and cdr.
   */
  public void addToEvents(Object component$Mnname, Object event$Mnname) {
    this.events$Mnto$Mnregister = lists.cons(lists.cons(component$Mnname, event$Mnname), this.events$Mnto$Mnregister);
  }

  /**
   * Prepends a four-element descriptor. $define reads the container with car, the class name with
   * cadr, the name with caddr and the init thunk with cadddr.
   */
  public void addToComponents(Object container$Mnname, Object component$Mntype, Object component$Mnname, Object init$Mnthunk) {
    this.components$Mnto$Mncreate = lists.cons(LList.list4(container$Mnname, component$Mntype, component$Mnname, init$Mnthunk), this.components$Mnto$Mncreate);
  }

  /**
   * Prepends a two-element list (variable thunk). $define applies the thunk, read with cadr, to
   * get the variable's value.
   */
  public void addToGlobalVars(Object var, Object val$Mnthunk) {
    this.global$Mnvars$Mnto$Mncreate = lists.cons(LList.list2(var, val$Mnthunk), this.global$Mnvars$Mnto$Mncreate);
  }

  public void addToFormDoAfterCreation(Object thunk) {
    this.form$Mndo$Mnafter$Mncreation = lists.cons(thunk, this.form$Mndo$Mnafter$Mncreation);
  }

  /**
   * Passes the error's string form to RetValManager, with a null error staying null.
   */
  public void sendError(Object error) {
    RetValManager.sendError((error == null) ? null : error.toString());
  }

  /**
   * Reads the message by calling the exception's getMessage through Kawa's named-part lookup. It
   * then shows an alert titled with the YailRuntimeError's error type, or "Runtime Error" for any
   * other exception, with "End Application" as the button text. Any failure while doing this is
   * rethrown unchecked.
   */
  public void processException(Object ex) {
    try {
      Object message = Scheme.applyToArgs.apply1(GetNamedPart.getNamedPart.apply2(ex, getMessageSymbol));
      RuntimeErrorAlert.alert(this, (message == null) ? null : message.toString(), (ex instanceof YailRuntimeError) ? ((YailRuntimeError)ex).getErrorType() : "Runtime Error", "End Application");
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  public boolean dispatchEvent(Component component, String componentName, String eventName, Object[] args) {
    boolean result = true;
    SimpleSymbol componentSymbol = misc.string$To$Symbol(componentName);
    // An unbound name makes this form stop receiving that component/event pair by unregistering
    // it, so later events of that kind are not delegated here.
    if (! isBoundInFormEnvironment(componentSymbol)) {
      EventDispatcher.unregisterEventForDelegation(this, componentName, eventName);
      result = false;
    }
    else if (lookupInFormEnvironment(componentSymbol) != component) {
      result = false;
    }
    else {
      // If no handler is bound, the one-argument lookup default Boolean.FALSE is what gets applied
      // below.
      Object handler = lookupHandler(componentName, eventName);
      try {
        Scheme.apply.apply2(handler, LList.makeList(args, 0));
      }
      catch (PermissionException ex) {
        ex.printStackTrace();
        // only this form's own PermissionNeeded event is reported as an error
        if (this != component || !IsEqual.apply(eventName, "PermissionNeeded")) PermissionDenied(component, eventName, ex.getPermissionNeeded()); else processException(ex);
        result = false;
      }
      catch (Throwable ex) {
        androidLogForm(ex.getMessage());
        ex.printStackTrace();
        processException(ex);
        result = false;
      }
    }
    return result;
  }

  public Object lookupHandler(Object componentName, Object eventName) {
    // The handler symbols bound in run() have the form Component$Event, such as
    // Previous$BackPressed, so a handler is found only when makeFullEventName produces that same
    // text.
    return lookupInFormEnvironment(misc.string$To$Symbol(EventDispatcher.makeFullEventName((componentName == null) ? null : componentName.toString(), (eventName != null) ? eventName.toString() : null)));
  }

  @Override
  public void $define() {
    try {
      // Scheme becomes the default language before run(), which relies on Scheme procedures and
      // formatting.
      Language.setDefaults(Scheme.getInstance());
      try {
        run();
      }
      catch (Exception ex) {
        androidLogForm(ex.getMessage());
        processException(ex);
      }
      Previous = this;
      // Binding the form under its own symbol lets components whose container is Previous find it
      // in the lookup below.
      addToFormEnvironment(formNameSymbol, this);
      LList events = this.events$Mnto$Mnregister;
      Pair eventPair;
      // The events list is walked in stored, newest-first order. A malformed list raises WrongType
      // instead of a bare ClassCastException.
      for (Object rest = events; rest != LList.Empty; rest = eventPair.getCdr()) {
        try {
          eventPair = (Pair)rest;
        } catch (ClassCastException e) { throw new WrongType(e, "arg0", -2, rest); }
        Object event$Mninfo = eventPair.getCar();
        Object componentName = lists.car.apply1(event$Mninfo);
        String componentNameString = (componentName == null) ? null : componentName.toString();
        Object eventName = lists.cdr.apply1(event$Mninfo);
        EventDispatcher.registerEventForDelegation(this, componentNameString, (eventName == null) ? null : eventName.toString());
      }
      try {
        // Added to the front and then reversed, so this variable is created after any globals
        // run() queued; its thunk returns null.
        addToGlobalVars(nullValueSymbol, nullGlobalVarThunk);
        LList var$Mnval$Mnpairs = lists.reverse(this.global$Mnvars$Mnto$Mncreate);
        Pair varPair;
        for (Object rest = var$Mnval$Mnpairs; rest != LList.Empty; rest = varPair.getCdr()) {
          try {
            varPair = (Pair)rest;
          } catch (ClassCastException e) { throw new WrongType(e, "arg0", -2, rest); }
          Object var$Mnval = varPair.getCar();
          Object var = lists.car.apply1(var$Mnval);
          Object val$Mnthunk = lists.cadr.apply1(var$Mnval);
          Symbol varSymbol;
          try {
            varSymbol = (Symbol)var;
          } catch (ClassCastException e) { throw new WrongType(e, "add-to-global-var-environment", 0, var); }
          // Each value thunk is applied exactly once, and its result is bound in the
          // global-variable environment.
          addToGlobalVarEnvironment(varSymbol, Scheme.applyToArgs.apply1(val$Mnthunk));
        }
        Pair thunkPair;
        // Deferred thunks are forced in the order they were queued; outside the REPL this is the
        // screen-setup Promise.
        for (Object rest = lists.reverse(this.form$Mndo$Mnafter$Mncreation); rest != LList.Empty; rest = thunkPair.getCdr()) {
          try {
            thunkPair = (Pair)rest;
          } catch (ClassCastException e) { throw new WrongType(e, "arg0", -2, rest); }
          misc.force(thunkPair.getCar());
        }
        // Reversed once into declaration order and reused by all three passes below.
        LList component$Mndescriptors = lists.reverse(this.components$Mnto$Mncreate);
        Pair createPair;
        for (Object rest = component$Mndescriptors; rest != LList.Empty; rest = createPair.getCdr()) {
          try {
            createPair = (Pair)rest;
          } catch (ClassCastException e) { throw new WrongType(e, "arg0", -2, rest); }
          Object component$Mninfo = createPair.getCar();
          Object component$Mnname = lists.caddr.apply1(component$Mninfo);
          Object component$Mntype = lists.cadr.apply1(component$Mninfo);
          Object containerName = lists.car.apply1(component$Mninfo);
          Symbol containerSymbol;
          try {
            containerSymbol = (Symbol)containerName;
          } catch (ClassCastException e) { throw new WrongType(e, "lookup-in-form-environment", 0, containerName); }
          Object component$Mncontainer = lookupInFormEnvironment(containerSymbol);
          // Constructs the component by class name, passing the container object. In this screen
          // that means the form for most components and the arrangement for the banner.
          Object component$Mnobject = Invoke.make.apply2(component$Mntype, component$Mncontainer);
          // The object is stored both in the public field of the same name and in the form
          // environment, and dispatchEvent's identity check compares against the latter.
          SlotSet.set$Mnfield$Ex.apply3(this, component$Mnname, component$Mnobject);
          Symbol componentSymbol;
          try {
            componentSymbol = (Symbol)component$Mnname;
          } catch (ClassCastException e) { throw new WrongType(e, "add-to-form-environment", 0, component$Mnname); }
          addToFormEnvironment(componentSymbol, component$Mnobject);
        }
        Pair initPair;
        for (Object rest = component$Mndescriptors; rest != LList.Empty; rest = initPair.getCdr()) {
          try {
            initPair = (Pair)rest;
          } catch (ClassCastException e) { throw new WrongType(e, "arg0", -2, rest); }
          Object component$Mninfo = initPair.getCar();
          Object init$Mnthunk = lists.cadddr.apply1(component$Mninfo);
          // A descriptor whose thunk is Boolean.FALSE is skipped.
          if (init$Mnthunk != Boolean.FALSE) Scheme.applyToArgs.apply1(init$Mnthunk);
        }
        Pair initializePair;
        for (Object rest = component$Mndescriptors; rest != LList.Empty; rest = initializePair.getCdr()) {
          try {
            initializePair = (Pair)rest;
          } catch (ClassCastException e) { throw new WrongType(e, "arg0", -2, rest); }
          Object component$Mninfo = initializePair.getCar();
          Object component$Mnname = lists.caddr.apply1(component$Mninfo);
          // The component is read back from its field by name and passed to the base form's
          // callInitialize.
          callInitialize(SlotGet.field.apply2(this, component$Mnname));
        }
        // Returning here keeps a successful definition out of the YailRuntimeError handler.
        return;
      }
      catch (YailRuntimeError ex) {
        // A YailRuntimeError from globals or component setup is shown to the user; any other
        // throwable reaches the outer catch and is rethrown unchecked.
        processException(ex);
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Joins the names of its symbol arguments into one symbol. For example, symbols a and b are
   * consed as "b","a", put back in order by reverseInPlace, appended to "ab" and returned as the
   * symbol ab. A non-symbol argument raises WrongType naming symbol->string.
   */
  public static SimpleSymbol symbolAppend$V(Object[] argsArray) throws Throwable {
    LList symbols = LList.makeList(argsArray, 0);
    Procedure apply = Scheme.apply;
    ModuleMethod stringAppend = strings.string$Mnappend;
    LList names = LList.Empty;
    Object symbolArgs = symbols;
    while (symbolArgs != LList.Empty) {
      Pair pair;
      try {
        pair = (Pair)symbolArgs;
      } catch (ClassCastException e) { throw new WrongType(e, "arg0", -2, symbolArgs); }
      symbolArgs = pair.getCdr();
      Object car = pair.getCar();
      Symbol symbol;
      try {
        symbol = (Symbol)car;
      } catch (ClassCastException e) { throw new WrongType(e, "symbol->string", 1, car); }
      names = Pair.make(misc.symbol$To$String(symbol), names);
    }
    Object joined = apply.apply2(stringAppend, LList.reverseInPlace(names));
    CharSequence charSequence;
    try {
      charSequence = (CharSequence)joined;
    } catch (ClassCastException e) { throw new WrongType(e, "string->symbol", 1, joined); }
    return misc.string$To$Symbol(charSequence);
  }

  /**
   * Body of the thunk with selector 16, which $define applies to give *the-null-value* its value.
   */
  static Object nullGlobalVarValue() {
    return null;
  }

  public Previous() {
    // Registers the module, then creates one frame whose form field points back here so every
    // selector dispatch reaches this instance.
    ModuleInfo.register(this);
    PreviousFrame frame = new PreviousFrame();
    frame.form = this;
    this.onCreate = new ModuleMethod(frame, 1, "onCreate", 4097);
    this.android$Mnlog$Mnform = new ModuleMethod(frame, 2, androidLogFormSymbol, 4097);
    this.add$Mnto$Mnform$Mnenvironment = new ModuleMethod(frame, 3, addToFormEnvironmentSymbol, 8194);
    this.lookup$Mnin$Mnform$Mnenvironment = new ModuleMethod(frame, 4, lookupInFormEnvironmentSymbol, 8193);
    this.is$Mnbound$Mnin$Mnform$Mnenvironment = new ModuleMethod(frame, 6, isBoundInFormEnvironmentSymbol, 4097);
    this.add$Mnto$Mnglobal$Mnvar$Mnenvironment = new ModuleMethod(frame, 7, addToGlobalVarEnvironmentSymbol, 8194);
    this.add$Mnto$Mnevents = new ModuleMethod(frame, 8, addToEventsSymbol, 8194);
    this.add$Mnto$Mncomponents = new ModuleMethod(frame, 9, addToComponentsSymbol, 16388);
    this.add$Mnto$Mnglobal$Mnvars = new ModuleMethod(frame, 10, addToGlobalVarsSymbol, 8194);
    this.add$Mnto$Mnform$Mndo$Mnafter$Mncreation = new ModuleMethod(frame, 11, addToFormDoAfterCreationSymbol, 4097);
    this.send$Mnerror = new ModuleMethod(frame, 12, sendErrorSymbol, 4097);
    this.process$Mnexception = new ModuleMethod(frame, 13, "process-exception", 4097);
    this.dispatchEvent = new ModuleMethod(frame, 14, dispatchEventSymbol, 16388);
    this.lookup$Mnhandler = new ModuleMethod(frame, 15, lookupHandlerSymbol, 8194);
    // Selector 16 is given a source-location property and becomes the static null-value thunk.
    ModuleMethod method = new ModuleMethod(frame, 16, null, 0);
    method.setProperty("source-location", "/tmp/runtime6837306598517293184.scm:581");
    nullGlobalVarThunk = method;
    this.$define = new ModuleMethod(frame, 17, "$define", 0);
    screenSetupThunk = new ModuleMethod(frame, 18, null, 0);
    this.Previous$Initialize = new ModuleMethod(frame, 19, previousInitializeSymbol, 0);
    this.Previous$BackPressed = new ModuleMethod(frame, 20, previousBackPressedSymbol, 0);
    horizontalArrangementReplThunk = new ModuleMethod(frame, 21, null, 0);
    horizontalArrangementThunk = new ModuleMethod(frame, 22, null, 0);
    adMobBannerReplThunk = new ModuleMethod(frame, 23, null, 0);
    adMobBannerThunk = new ModuleMethod(frame, 24, null, 0);
    this.AdMob_Banner1$AdLoaded = new ModuleMethod(frame, 25, adMobBanner1AdLoadedSymbol, 0);
    webViewerReplThunk = new ModuleMethod(frame, 26, null, 0);
    webViewerThunk = new ModuleMethod(frame, 27, null, 0);
    adMobInterstitial1ReplThunk = new ModuleMethod(frame, 28, null, 0);
    adMobInterstitial1Thunk = new ModuleMethod(frame, 29, null, 0);
    adMobInterstitial2ReplThunk = new ModuleMethod(frame, 30, null, 0);
    adMobInterstitial2Thunk = new ModuleMethod(frame, 31, null, 0);
  }

  /**
   * Uses Boolean.FALSE as the default, so an unbound symbol yields FALSE rather than null.
   */
  public Object lookupInFormEnvironment(Symbol var) {
    return lookupInFormEnvironment(var, Boolean.FALSE);
  }

  @Override
  public void run() {
    CallContext $ctx = CallContext.getInstance();
    Consumer consumer = $ctx.consumer;
    $ctx.consumer = VoidConsumer.instance;
    Throwable error;
    try {
      run($ctx);
      error = null;
    } catch (Throwable thrown) {
      error = thrown;
    }
    ModuleBody.runCleanup($ctx, error, consumer);
  }

  // rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // Casting to the type parameter removes the checked-ness of the throw. Callers write "throw
    // rethrow(x)" so the surrounding code sees a throw, although this method itself always throws.
    throw (T) thrown;
  }
}
