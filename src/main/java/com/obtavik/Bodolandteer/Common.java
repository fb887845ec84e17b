/*
 * Defines one app screen as a Form whose setup runs in two stages. run(CallContext) builds the
 * form and global-variable environments, then either applies each property, handler, event and
 * component at once when the runtime's REPL flag is set, or queues it in the four list fields.
 * $define runs that body and then drains the queues in a fixed order: events, global variables,
 * deferred property thunks, then component creation, component property thunks and component
 * initialisation. Handlers and components are both stored in form$Mnenvironment by name, and
 * dispatchEvent finds them there when a component fires an event. Each ModuleMethod built in the
 * constructor carries a selector that CommonFrame maps back to a method here.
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

public class Common extends Form implements Runnable {
   /**
    * Component objects. run sets each to null, and $define fills each one by matching its name
    * after creating the component, so handlers can use them only once setup has finished.
    */
   public ThunkableAdMobBanner AdMob_Banner1;
   public ThunkableAdMobInterstitial AdMob_Interstitial1;
   public ThunkableAdMobInterstitial AdMob_Interstitial2;
   public HorizontalArrangement Horizontal_Arrangement1;
   public WebViewer Web_Viewer1;
   /**
    * Maps symbols to component objects and event-handler methods. run(CallContext) creates it
    * fresh, and lookupInFormEnvironment returns its default while the field is still null.
    */
   public Environment form$Mnenvironment;
   /**
    * Holds global variable values under an environment named after the form plus "-global-vars".
    * addToGlobalVarEnvironment fills it during $define.
    */
   public Environment global$Mnvar$Mnenvironment;
   public Boolean $Stdebug$Mnform$St;
   /**
    * Thunks (here Promises) to force after global variables are set and before components are
    * built. The list is kept newest first, so $define reverses it.
    */
   public LList form$Mndo$Mnafter$Mncreation;
   /**
    * Pairs of (component symbol . event symbol) queued outside the REPL. $define registers each
    * pair with EventDispatcher.
    */
   public LList events$Mnto$Mnregister;
   /**
    * Four-element lists of (container, type name, component name, init thunk), prepended by
    * addToComponents. $define reverses the list so components are created in the order they were
    * registered.
    */
   public LList components$Mnto$Mncreate;
   /**
    * Two-element lists of (variable symbol, value thunk), newest first.
    */
   public LList global$Mnvars$Mnto$Mncreate;
   public Symbol form$Mnname$Mnsymbol;
   /**
    * run clears this to null, and $define sets it to this form right after run returns.
    */
   public static Common Common;
   /**
    * Callable wrappers around this form's methods. Each gets a selector number in the constructor
    * that CommonFrame switches on.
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
   public final ModuleMethod Common$Initialize;
   public final ModuleMethod Common$BackPressed;
   public final ModuleMethod AdMob_Banner1$AdLoaded;

   /**
    * Zero-argument thunks set by the constructor. Because they are static, their values belong to
    * whichever Common was constructed last. The init thunks are passed to addToComponents or
    * addComponentWithinRepl and run after all components exist.
    */
   static ModuleMethod nullThunkMethod = null;
   static ModuleMethod setFormPropertiesMethod = null;
   static ModuleMethod initHorizontalArrangementReplMethod = null;
   static ModuleMethod initHorizontalArrangementMethod = null;
   static ModuleMethod initAdMobBannerReplMethod = null;
   static ModuleMethod initAdMobBannerMethod = null;
   static ModuleMethod initWebViewerReplMethod = null;
   static ModuleMethod initWebViewerMethod = null;
   static ModuleMethod initInterstitial1ReplMethod = null;
   static ModuleMethod initInterstitial1Method = null;
   static ModuleMethod initInterstitial2ReplMethod = null;
   static ModuleMethod initInterstitial2Method = null;

   /**
    * Symbols and literal values used by run and the handlers to name components, properties,
    * events and property types.
    */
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
    * Class names given to Invoke.make in $define or to addComponentWithinRepl. Each Repl and
    * non-Repl pair holds the same class name.
    */
   static final FString typeInterstitial2;
   static final FString typeInterstitial2Repl;
   static final FString typeInterstitial1;
   static final FString typeInterstitial1Repl;
   static final FString typeWebViewer;
   static final SimpleSymbol symHomeUrl;
   static final FString typeWebViewerRepl;
   static final SimpleSymbol symAdLoaded;
   static final SimpleSymbol symAdMobBanner1AdLoaded;
   static final SimpleSymbol symVisible;
   static final FString typeAdMobBanner;
   static final SimpleSymbol symTestMode;
   static final SimpleSymbol symAdUnitID;
   static final FString typeAdMobBannerRepl;
   static final FString typeHorizontalArrangement;
   static final IntNum numFillParent;
   static final SimpleSymbol symWidth;
   static final IntNum numArrangementHeight;
   static final SimpleSymbol symHeight;
   static final SimpleSymbol symHorizontalArrangement1;
   static final FString typeHorizontalArrangementRepl;
   static final SimpleSymbol symBackPressed;
   static final SimpleSymbol symCommonBackPressed;
   static final SimpleSymbol symText;
   /**
    * One-element lists holding the type symbol text. They describe the single argument of
    * open-another-screen and of GoToUrl so the runtime can coerce it.
    */
   static final PairWithPosition openScreenArgTypes;
   static final SimpleSymbol symInitialize;
   static final SimpleSymbol symCommonInitialize;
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
   static final IntNum numBackgroundColor;
   static final SimpleSymbol symBackgroundColor;
   static final SimpleSymbol symAppName;
   static final SimpleSymbol symBoolean;
   static final SimpleSymbol symActionBar;
   static final SimpleSymbol symNullValue;
   static final SimpleSymbol symGetMessage;
   static final SimpleSymbol symCommon;

   static {
      // Each symbol goes through readResolve so the result is the shared symbol for that name and
      // compares identical to the same name used by the runtime. Any failure is rethrown unchecked
      // and surfaces as the class's initialisation error.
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
         typeInterstitial2 = new FString("com.google.appinventor.components.runtime.ThunkableAdMobInterstitial");
         typeInterstitial2Repl = new FString("com.google.appinventor.components.runtime.ThunkableAdMobInterstitial");
         typeInterstitial1 = new FString("com.google.appinventor.components.runtime.ThunkableAdMobInterstitial");
         typeInterstitial1Repl = new FString("com.google.appinventor.components.runtime.ThunkableAdMobInterstitial");
         typeWebViewer = new FString("com.google.appinventor.components.runtime.WebViewer");
         symHomeUrl = (SimpleSymbol) new SimpleSymbol("HomeUrl").readResolve();
         typeWebViewerRepl = new FString("com.google.appinventor.components.runtime.WebViewer");
         symAdLoaded = (SimpleSymbol) new SimpleSymbol("AdLoaded").readResolve();
         symAdMobBanner1AdLoaded = (SimpleSymbol) new SimpleSymbol("AdMob_Banner1$AdLoaded").readResolve();
         symVisible = (SimpleSymbol) new SimpleSymbol("Visible").readResolve();
         typeAdMobBanner = new FString("com.google.appinventor.components.runtime.ThunkableAdMobBanner");
         symTestMode = (SimpleSymbol) new SimpleSymbol("TestMode").readResolve();
         symAdUnitID = (SimpleSymbol) new SimpleSymbol("AdUnitID").readResolve();
         typeAdMobBannerRepl = new FString("com.google.appinventor.components.runtime.ThunkableAdMobBanner");
         typeHorizontalArrangement = new FString("com.google.appinventor.components.runtime.HorizontalArrangement");
         // These integers are passed as they are to the Height and Width setters, and the runtime
         // coerces them as numbers.
         numFillParent = IntNum.make(-2);
         symWidth = (SimpleSymbol) new SimpleSymbol("Width").readResolve();
         numArrangementHeight = IntNum.make(-1010);
         symHeight = (SimpleSymbol) new SimpleSymbol("Height").readResolve();
         symHorizontalArrangement1 = (SimpleSymbol) new SimpleSymbol("Horizontal_Arrangement1").readResolve();
         typeHorizontalArrangementRepl = new FString("com.google.appinventor.components.runtime.HorizontalArrangement");
         symBackPressed = (SimpleSymbol) new SimpleSymbol("BackPressed").readResolve();
         symCommonBackPressed = (SimpleSymbol) new SimpleSymbol("Common$BackPressed").readResolve();
         symText = (SimpleSymbol) new SimpleSymbol("text").readResolve();
         openScreenArgTypes = PairWithPosition.make(symText, LList.Empty, "/tmp/1556877225944_0.4275345883501047-0/youngandroidproject/../src/com/exampledev/Bodolandteer/Common.yail", 86187);
         symInitialize = (SimpleSymbol) new SimpleSymbol("Initialize").readResolve();
         symCommonInitialize = (SimpleSymbol) new SimpleSymbol("Common$Initialize").readResolve();
         goToUrlArgTypes = PairWithPosition.make(symText, LList.Empty, "/tmp/1556877225944_0.4275345883501047-0/youngandroidproject/../src/com/exampledev/Bodolandteer/Common.yail", 78204);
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
         // Two words, so the colour is read as the unsigned value 0xFF03A9F4
         numBackgroundColor = IntNum.make(new int[] {-16537100, 0});
         symBackgroundColor = (SimpleSymbol) new SimpleSymbol("BackgroundColor").readResolve();
         symAppName = (SimpleSymbol) new SimpleSymbol("AppName").readResolve();
         symBoolean = (SimpleSymbol) new SimpleSymbol("boolean").readResolve();
         symActionBar = (SimpleSymbol) new SimpleSymbol("ActionBar").readResolve();
         symNullValue = (SimpleSymbol) new SimpleSymbol("*the-null-value*").readResolve();
         symGetMessage = (SimpleSymbol) new SimpleSymbol("getMessage").readResolve();
         symCommon = (SimpleSymbol) new SimpleSymbol("Common").readResolve();
      } catch (Throwable error) {
         throw rethrow(error);
      }
   }

   /**
    * One-argument form of the lookup. It returns Boolean.FALSE when the name is unbound.
    */
   public Object lookupInFormEnvironment(Symbol symbol) {
      return lookupInFormEnvironment(symbol, Boolean.FALSE);
   }

   /**
    * A later put of the same name replaces the earlier binding.
    */
   public void addToFormEnvironment(Symbol name, Object object) {
      androidLogForm(Format.formatToString(0, "Adding ~A to env ~A with value ~A", name, this.form$Mnenvironment, object));
      this.form$Mnenvironment.put(name, object);
   }

   public Object lookupInFormEnvironment(Symbol name, Object defaultValue) {
      // The null check lets callers look up names before run has created the environment, in which
      // case they get the default.
      boolean found = this.form$Mnenvironment != null && this.form$Mnenvironment.isBound(name);
      return found ? this.form$Mnenvironment.get(name) : defaultValue;
   }

   /**
    * Unlike lookupInFormEnvironment, this dereferences the environment directly, so it needs run
    * to have executed first.
    */
   public boolean isBoundInFormEnvironment(Symbol name) {
      return this.form$Mnenvironment.isBound(name);
   }

   /**
    * Deferred form properties. Outside the REPL, run wraps this in a Promise and $define forces
    * it; the REPL branch of run sets the same six properties directly. Each call names the
    * property's type symbol so the runtime coerces the value, and only the last call's result is
    * returned.
    */
   static Object setFormProperties() throws Throwable {
      runtime.setAndCoerceProperty$Ex(symCommon, symActionBar, Boolean.TRUE, symBoolean);
      runtime.setAndCoerceProperty$Ex(symCommon, symAppName, "Bodolandteer", symText);
      runtime.setAndCoerceProperty$Ex(symCommon, symBackgroundColor, numBackgroundColor, symNumber);
      runtime.setAndCoerceProperty$Ex(symCommon, symShowStatusBar, Boolean.FALSE, symBoolean);
      runtime.setAndCoerceProperty$Ex(symCommon, symTitle, "Common", symText);
      return runtime.setAndCoerceProperty$Ex(symCommon, symTitleVisible, Boolean.FALSE, symBoolean);
   }

   public void androidLogForm(Object message) {
   }

   /**
    * $define calls this with each global's evaluated value. A later value for the same name
    * replaces the earlier one.
    */
   public void addToGlobalVarEnvironment(Symbol name, Object object) {
      androidLogForm(Format.formatToString(0, "Adding ~A to env ~A with value ~A", name, this.global$Mnvar$Mnenvironment, object));
      this.global$Mnvar$Mnenvironment.put(name, object);
   }

   public void addToEvents(Object componentName, Object eventName) {
      // Prepends, so the list is newest first.
      this.events$Mnto$Mnregister = lists.cons(lists.cons(componentName, eventName), this.events$Mnto$Mnregister);
   }

   /**
    * Queues a component for $define. The container must be Common or a component queued earlier,
    * because $define looks the container up in the form environment while creating components in
    * queue order.
    */
   public void addToComponents(Object containerName, Object componentType, Object componentName, Object initThunk) {
      this.components$Mnto$Mncreate = lists.cons(LList.list4(containerName, componentType, componentName, initThunk), this.components$Mnto$Mncreate);
   }

   /**
    * Handler stored under Common$Initialize and called through dispatchEvent when the form's
    * Initialize event fires.
    */
   public Object Common$Initialize() throws Throwable {
      // Makes this form the runtime's current form so component symbols resolve against it.
      runtime.setThisForm();
      // Loads the banner and both interstitials before the web viewer is pointed at its page.
      // These calls take no arguments, hence the two empty lists.
      runtime.callComponentMethod(symAdMobBanner1, symLoadAd, LList.Empty, LList.Empty);
      runtime.callComponentMethod(symAdMobInterstitial1, symLoadAd, LList.Empty, LList.Empty);
      runtime.callComponentMethod(symAdMobInterstitial2, symLoadAd, LList.Empty, LList.Empty);
      // GoToUrl's single text argument is described by goToUrlArgTypes. Its return value becomes
      // the handler's result.
      return runtime.callComponentMethod(symWebViewer1, symGoToUrl, LList.list1("https://webpage.example/index.html?m=1"), goToUrlArgTypes);
   }

   /**
    * Init thunk for the arrangement on the REPL path, identical to initHorizontalArrangement. It
    * sets Height to numArrangementHeight and Width to the -2 held in numFillParent.
    */
   static Object initHorizontalArrangementRepl() throws Throwable {
      runtime.setAndCoerceProperty$Ex(symHorizontalArrangement1, symHeight, numArrangementHeight, symNumber);
      return runtime.setAndCoerceProperty$Ex(symHorizontalArrangement1, symWidth, numFillParent, symNumber);
   }

   static Object initHorizontalArrangement() throws Throwable {
      runtime.setAndCoerceProperty$Ex(symHorizontalArrangement1, symHeight, numArrangementHeight, symNumber);
      return runtime.setAndCoerceProperty$Ex(symHorizontalArrangement1, symWidth, numFillParent, symNumber);
   }

   /**
    * BackPressed handler. It closes this screen and then asks the runtime to open the screen named
    * Screen1, whose text argument type comes from openScreenArgTypes.
    */
   public Object Common$BackPressed() throws Throwable {
      runtime.setThisForm();
      runtime.callYailPrimitive(runtime.close$Mnscreen, LList.Empty, LList.Empty, "close screen");
      return runtime.callYailPrimitive(runtime.open$Mnanother$Mnscreen, LList.list1("Screen1"), openScreenArgTypes, "open another screen");
   }

   /**
    * Enables classic mode before super.onCreate, so the setting is already in place while the base
    * form builds the screen.
    */
   @Override
   public void onCreate(Bundle icicle) {
      AppInventorCompatActivity.setClassicModeFromYail(true);
      super.onCreate(icicle);
   }

   /**
    * Prepends, so $define reverses the list to evaluate the thunks in the order they were added.
    */
   public void addToGlobalVars(Object var, Object valThunk) {
      this.global$Mnvars$Mnto$Mncreate = lists.cons(LList.list2(var, valThunk), this.global$Mnvars$Mnto$Mncreate);
   }

   /**
    * Registers the module with Kawa, builds one CommonFrame bound to this form, and creates a
    * ModuleMethod for each callable. The selector passed to each must match a case in CommonFrame,
    * or the call falls through to ModuleBody's default handling.
    */
   public Common() {
      ModuleInfo.register(this);
      // The frame holds a back reference to the form, because its instance-method selectors call
      // through it.
      CommonFrame frame = new CommonFrame();
      frame.form = this;
      this.onCreate = new ModuleMethod(frame, 1, "onCreate", 4097);
      this.android$Mnlog$Mnform = new ModuleMethod(frame, 2, symAndroidLogForm, 4097);
      this.add$Mnto$Mnform$Mnenvironment = new ModuleMethod(frame, 3, symAddToFormEnvironment, 8194);
      // Selector 4 is handled in both match1 and match2, so this lookup accepts an optional
      // default argument.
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
      // Selector 16 is the thunk that gives *the-null-value* its null value in $define.
      ModuleMethod method = new ModuleMethod(frame, 16, null, 0);
      method.setProperty("source-location", "/tmp/runtime6837306598517293184.scm:581");
      nullThunkMethod = method;
      this.$define = new ModuleMethod(frame, 17, "$define", 0);
      setFormPropertiesMethod = new ModuleMethod(frame, 18, null, 0);
      this.Common$Initialize = new ModuleMethod(frame, 19, symCommonInitialize, 0);
      this.Common$BackPressed = new ModuleMethod(frame, 20, symCommonBackPressed, 0);
      initHorizontalArrangementReplMethod = new ModuleMethod(frame, 21, null, 0);
      initHorizontalArrangementMethod = new ModuleMethod(frame, 22, null, 0);
      initAdMobBannerReplMethod = new ModuleMethod(frame, 23, null, 0);
      initAdMobBannerMethod = new ModuleMethod(frame, 24, null, 0);
      this.AdMob_Banner1$AdLoaded = new ModuleMethod(frame, 25, symAdMobBanner1AdLoaded, 0);
      initWebViewerReplMethod = new ModuleMethod(frame, 26, null, 0);
      initWebViewerMethod = new ModuleMethod(frame, 27, null, 0);
      initInterstitial1ReplMethod = new ModuleMethod(frame, 28, null, 0);
      initInterstitial1Method = new ModuleMethod(frame, 29, null, 0);
      initInterstitial2ReplMethod = new ModuleMethod(frame, 30, null, 0);
      initInterstitial2Method = new ModuleMethod(frame, 31, null, 0);
   }

   /**
    * Prepends. $define reverses the list before forcing the thunks, so the first one queued runs
    * first.
    */
   public void addToFormDoAfterCreation(Object thunk) {
      this.form$Mndo$Mnafter$Mncreation = lists.cons(thunk, this.form$Mndo$Mnafter$Mncreation);
   }

   /**
    * Entry point used by $define. It runs the module body with output sent to VoidConsumer, then
    * lets ModuleBody.runCleanup restore the saved consumer and handle any error the body threw.
    */
   @Override
   public void run() {
      CallContext instance = CallContext.getInstance();
      Consumer consumer = instance.consumer;
      instance.consumer = VoidConsumer.instance;
      Throwable error;
      try {
         run(instance);
         error = null;
      } catch (Throwable caught) {
         error = caught;
      }
      ModuleBody.runCleanup(instance, error, consumer);
   }

   /**
    * Throws any Throwable without declaring it, by casting to an inferred unchecked type. The
    * RuntimeException return type lets callers write throw rethrow(e), so the compiler treats that
    * path as ending.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   /**
    * Forwards a string form of the error to RetValManager. A null error is passed on as null.
    */
   public void sendError(Object error) {
      RetValManager.sendError(error == null ? null : error.toString());
   }

   /**
    * Shows a runtime error alert with an End Application button. The title comes from getErrorType
    * for a YailRuntimeError and is "Runtime Error" otherwise.
    */
   public void processException(Object ex) {
      try {
         // getMessage is looked up and called by name, so ex can be any object with that method.
         // If the call fails, the error is rethrown below.
         Object message = Scheme.applyToArgs.apply1(GetNamedPart.getNamedPart.apply2(ex, symGetMessage));
         // A null message is passed to the alert as null rather than as text.
         RuntimeErrorAlert.alert(this, message == null ? null : message.toString(), ex instanceof YailRuntimeError ? ((YailRuntimeError) ex).getErrorType() : "Runtime Error", "End Application");
      } catch (Throwable error) {
         throw rethrow(error);
      }
   }

   /**
    * Module body. It resets all per-form state, then handles each property set, handler, event and
    * component. When *this-is-the-repl* is anything but FALSE it acts at once through runtime;
    * otherwise it queues the item in this form's lists for $define. The order of queued components
    * matters: Horizontal_Arrangement1 is queued before AdMob_Banner1 because the banner's
    * container is the arrangement.
    */
   public final void run(CallContext callContext) throws Throwable {
      Consumer consumer = callContext.consumer;
      // Runs the runtime module's body so its definitions and flags exist before they are read
      // below.
      runtime.$instance.run();
      this.$Stdebug$Mnform$St = Boolean.FALSE;
      this.form$Mnenvironment = Environment.make(misc.symbol$To$String(symCommon));
      // The global environment is named after the form with -global-vars appended, for example
      // Common-global-vars.
      FString stringAppend = strings.stringAppend(misc.symbol$To$String(symCommon), "-global-vars");
      this.global$Mnvar$Mnenvironment = Environment.make(stringAppend == null ? null : stringAppend.toString());
      Common = null;
      this.form$Mnname$Mnsymbol = symCommon;
      // The queues start empty on every run, so repeated runs do not duplicate registrations.
      this.events$Mnto$Mnregister = LList.Empty;
      this.components$Mnto$Mncreate = LList.Empty;
      this.global$Mnvars$Mnto$Mncreate = LList.Empty;
      this.form$Mndo$Mnafter$Mncreation = LList.Empty;
      runtime.$instance.run();
      // Each block below tests the REPL flag on its own.
      if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
         runtime.setAndCoerceProperty$Ex(symCommon, symActionBar, Boolean.TRUE, symBoolean);
         runtime.setAndCoerceProperty$Ex(symCommon, symAppName, "Bodolandteer", symText);
         runtime.setAndCoerceProperty$Ex(symCommon, symBackgroundColor, numBackgroundColor, symNumber);
         runtime.setAndCoerceProperty$Ex(symCommon, symShowStatusBar, Boolean.FALSE, symBoolean);
         runtime.setAndCoerceProperty$Ex(symCommon, symTitle, "Common", symText);
         Values.writeValues(runtime.setAndCoerceProperty$Ex(symCommon, symTitleVisible, Boolean.FALSE, symBoolean), consumer);
      } else {
         // Outside the REPL, the form properties are wrapped in a Promise and forced later by
         // $define, after the environments and global variables exist.
         addToFormDoAfterCreation(new Promise(setFormPropertiesMethod));
      }
      if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
         // In the REPL, handlers go into the current form's environment; otherwise they go into
         // this form's own. Either way, dispatchEvent later finds them by name.
         runtime.addToCurrentFormEnvironment(symCommonInitialize, this.Common$Initialize);
      } else {
         addToFormEnvironment(symCommonInitialize, this.Common$Initialize);
      }
      if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
         EventDispatcher.registerEventForDelegation((HandlesEventDispatching) runtime.$Stthis$Mnform$St, "Common", "Initialize");
      } else {
         addToEvents(symCommon, symInitialize);
      }
      if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
         runtime.addToCurrentFormEnvironment(symCommonBackPressed, this.Common$BackPressed);
      } else {
         addToFormEnvironment(symCommonBackPressed, this.Common$BackPressed);
      }
      if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
         EventDispatcher.registerEventForDelegation((HandlesEventDispatching) runtime.$Stthis$Mnform$St, "Common", "BackPressed");
      } else {
         addToEvents(symCommon, symBackPressed);
      }
      // Each component field is cleared before its component is added. Outside the REPL, $define
      // later sets the field through SlotSet by component name, so the field name must equal the
      // symbol.
      this.Horizontal_Arrangement1 = null;
      if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
         Values.writeValues(runtime.addComponentWithinRepl(symCommon, typeHorizontalArrangementRepl, symHorizontalArrangement1, initHorizontalArrangementReplMethod), consumer);
      } else {
         addToComponents(symCommon, typeHorizontalArrangement, symHorizontalArrangement1, initHorizontalArrangementMethod);
      }
      this.AdMob_Banner1 = null;
      if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
         // The banner is placed inside Horizontal_Arrangement1 rather than directly on the form.
         Values.writeValues(runtime.addComponentWithinRepl(symHorizontalArrangement1, typeAdMobBannerRepl, symAdMobBanner1, initAdMobBannerReplMethod), consumer);
      } else {
         addToComponents(symHorizontalArrangement1, typeAdMobBanner, symAdMobBanner1, initAdMobBannerMethod);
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
         Values.writeValues(runtime.addComponentWithinRepl(symCommon, typeWebViewerRepl, symWebViewer1, initWebViewerReplMethod), consumer);
      } else {
         addToComponents(symCommon, typeWebViewer, symWebViewer1, initWebViewerMethod);
      }
      this.AdMob_Interstitial1 = null;
      if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
         Values.writeValues(runtime.addComponentWithinRepl(symCommon, typeInterstitial1Repl, symAdMobInterstitial1, initInterstitial1ReplMethod), consumer);
      } else {
         addToComponents(symCommon, typeInterstitial1, symAdMobInterstitial1, initInterstitial1Method);
      }
      this.AdMob_Interstitial2 = null;
      if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
         Values.writeValues(runtime.addComponentWithinRepl(symCommon, typeInterstitial2Repl, symAdMobInterstitial2, initInterstitial2ReplMethod), consumer);
      } else {
         addToComponents(symCommon, typeInterstitial2, symAdMobInterstitial2, initInterstitial2Method);
      }
      runtime.initRuntime();
   }

   /**
    * Banner init thunk. The Repl and non-Repl versions set the same AdUnitID text and turn
    * TestMode off.
    */
   static Object initAdMobBannerRepl() throws Throwable {
      runtime.setAndCoerceProperty$Ex(symAdMobBanner1, symAdUnitID, "YOUR_BANNER_AD_UNIT_ID", symText);
      return runtime.setAndCoerceProperty$Ex(symAdMobBanner1, symTestMode, Boolean.FALSE, symBoolean);
   }

   static Object initAdMobBanner() throws Throwable {
      runtime.setAndCoerceProperty$Ex(symAdMobBanner1, symAdUnitID, "YOUR_BANNER_AD_UNIT_ID", symText);
      return runtime.setAndCoerceProperty$Ex(symAdMobBanner1, symTestMode, Boolean.FALSE, symBoolean);
   }

   /**
    * Handler for the banner's AdLoaded event. It makes the banner visible once an ad has loaded.
    */
   public Object AdMob_Banner1$AdLoaded() throws Throwable {
      runtime.setThisForm();
      return runtime.setAndCoerceProperty$Ex(symAdMobBanner1, symVisible, Boolean.TRUE, symBoolean);
   }

   /**
    * Web viewer init thunk. Height and Width both get numFillParent, and HomeUrl is set to the
    * same page that Initialize opens with GoToUrl.
    */
   static Object initWebViewerRepl() throws Throwable {
      runtime.setAndCoerceProperty$Ex(symWebViewer1, symHeight, numFillParent, symNumber);
      runtime.setAndCoerceProperty$Ex(symWebViewer1, symHomeUrl, "https://webpage.example/index.html?m=1", symText);
      return runtime.setAndCoerceProperty$Ex(symWebViewer1, symWidth, numFillParent, symNumber);
   }

   static Object initWebViewer() throws Throwable {
      runtime.setAndCoerceProperty$Ex(symWebViewer1, symHeight, numFillParent, symNumber);
      runtime.setAndCoerceProperty$Ex(symWebViewer1, symHomeUrl, "https://webpage.example/index.html?m=1", symText);
      return runtime.setAndCoerceProperty$Ex(symWebViewer1, symWidth, numFillParent, symNumber);
   }

   /**
    * Interstitial init thunks. Each pair sets its own ad unit text and turns TestMode off.
    */
   static Object initInterstitial1Repl() throws Throwable {
      runtime.setAndCoerceProperty$Ex(symAdMobInterstitial1, symAdUnitID, "YOUR_INTERSTITIAL1_AD_UNIT_ID", symText);
      return runtime.setAndCoerceProperty$Ex(symAdMobInterstitial1, symTestMode, Boolean.FALSE, symBoolean);
   }

   static Object initInterstitial1() throws Throwable {
      runtime.setAndCoerceProperty$Ex(symAdMobInterstitial1, symAdUnitID, "YOUR_INTERSTITIAL1_AD_UNIT_ID", symText);
      return runtime.setAndCoerceProperty$Ex(symAdMobInterstitial1, symTestMode, Boolean.FALSE, symBoolean);
   }

   static Object initInterstitial2Repl() throws Throwable {
      runtime.setAndCoerceProperty$Ex(symAdMobInterstitial2, symAdUnitID, "YOUR_INTERSTITIAL2_AD_UNIT_ID", symText);
      return runtime.setAndCoerceProperty$Ex(symAdMobInterstitial2, symTestMode, Boolean.FALSE, symBoolean);
   }

   static Object initInterstitial2() throws Throwable {
      runtime.setAndCoerceProperty$Ex(symAdMobInterstitial2, symAdUnitID, "YOUR_INTERSTITIAL2_AD_UNIT_ID", symText);
      return runtime.setAndCoerceProperty$Ex(symAdMobInterstitial2, symTestMode, Boolean.FALSE, symBoolean);
   }

   /**
    * Joins the names of the given symbols into one symbol. For example, Web_Viewer1 and GoToUrl
    * give Web_Viewer1GoToUrl. Any argument that is not a Symbol raises WrongType.
    */
   public static SimpleSymbol symbolAppend(Object... args) throws Throwable {
      LList symbols = LList.makeList(args, 0);
      Procedure apply = Scheme.apply;
      ModuleMethod stringAppend = strings.string$Mnappend;
      LList names = LList.Empty;
      Object rest = symbols;
      // Names are collected by prepending, so the list is reversed in place before string-append
      // joins them in argument order.
      while (rest != LList.Empty) {
         Pair pair;
         try {
            pair = (Pair) rest;
         } catch (ClassCastException e) {
            throw new WrongType(e, "arg0", -2, rest);
         }
         rest = pair.getCdr();
         Object car = pair.getCar();
         Symbol symbol;
         try {
            symbol = (Symbol) car;
         } catch (ClassCastException e) {
            throw new WrongType(e, "symbol->string", 1, car);
         }
         names = Pair.make(misc.symbol$To$String(symbol), names);
      }
      Object joined = apply.apply2(stringAppend, LList.reverseInPlace(names));
      try {
         return misc.string$To$Symbol((CharSequence) joined);
      } catch (ClassCastException e) {
         throw new WrongType(e, "string->symbol", 1, joined);
      }
   }

   /**
    * Value thunk for *the-null-value*.
    */
   static Object nullThunk() {
      return null;
   }

   /**
    * Builds the full event name with EventDispatcher.makeFullEventName and looks up that symbol. A
    * missing handler yields Boolean.FALSE, and null names are passed on as null.
    */
   public Object lookupHandler(Object componentName, Object eventName) {
      return lookupInFormEnvironment(misc.string$To$Symbol(EventDispatcher.makeFullEventName(componentName == null ? null : componentName.toString(), eventName == null ? null : eventName.toString())));
   }

   /**
    * Called by the runtime when a component fires an event. It returns true only when a handler
    * ran without throwing.
    */
   @Override
   public boolean dispatchEvent(Component componentObject, String registeredComponentName, String eventName, Object[] args) {
      // Component names arrive as strings and are turned into symbols to match the keys of the
      // form environment.
      SimpleSymbol registeredObject = misc.string$To$Symbol(registeredComponentName);
      // A name not bound here has no component on this form, so the event is unregistered for this
      // form to stop further deliveries.
      if (!isBoundInFormEnvironment(registeredObject)) {
         EventDispatcher.unregisterEventForDelegation(this, registeredComponentName, eventName);
         return false;
      } else if (lookupInFormEnvironment(registeredObject) != componentObject) {
         // The name is bound to an object other than the one firing the event, so the event is
         // ignored without being unregistered.
         return false;
      } else {
         Object handler = lookupHandler(registeredComponentName, eventName);
         try {
            // The args array becomes the handler's argument list.
            Scheme.apply.apply2(handler, LList.makeList(args, 0));
            return true;
         } catch (PermissionException exception) {
            // Any other permission failure goes to the PermissionDenied event, along with the
            // permission that was needed.
            exception.printStackTrace();
            // Only a PermissionNeeded event of the form itself goes to the error alert
            if (this != componentObject || !IsEqual.apply(eventName, "PermissionNeeded")) {
               PermissionDenied(componentObject, eventName, exception.getPermissionNeeded());
            } else {
               processException(exception);
            }
            return false;
         } catch (Throwable exception) {
            // Any other failure is logged, printed and shown through processException, and the
            // event counts as not handled.
            androidLogForm(exception.getMessage());
            exception.printStackTrace();
            processException(exception);
            return false;
         }
      }
   }

   /**
    * Form setup entry point. It runs the module body, then drains the queues the body filled in a
    * fixed order: events, global variables, deferred form-property thunks, then three passes over
    * the components. A YailRuntimeError from the queue processing is shown to the user; any other
    * Throwable is rethrown unchecked.
    */
   @Override
   public void $define() {
      try {
         // Scheme must be the default language before the module body runs.
         Language.setDefaults(Scheme.getInstance());
         try {
            // An Exception from the body is reported, but setup continues with whatever was
            // queued.
            run();
         } catch (Exception exception) {
            androidLogForm(exception.getMessage());
            processException(exception);
         }
         Common = this;
         // Binding the form under its own name lets components whose container is Common find it
         // when they are created below.
         addToFormEnvironment(symCommon, this);
         Object events = this.events$Mnto$Mnregister;
         while (events != LList.Empty) {
            Pair pair;
            try {
               pair = (Pair) events;
            } catch (ClassCastException e) {
               throw new WrongType(e, "arg0", -2, events);
            }
            events = pair.getCdr();
            Object eventInfo = pair.getCar();
            Object componentName = lists.car.apply1(eventInfo);
            Object eventName = lists.cdr.apply1(eventInfo);
            // Events are registered newest first, because this list is not reversed.
            EventDispatcher.registerEventForDelegation(this, componentName == null ? null : componentName.toString(), eventName == null ? null : eventName.toString());
         }
         try {
            // Added last, so after the reverse below it is the last global evaluated.
            addToGlobalVars(symNullValue, nullThunkMethod);
            Object varValPairs = lists.reverse(this.global$Mnvars$Mnto$Mncreate);
            while (varValPairs != LList.Empty) {
               Pair pair;
               try {
                  pair = (Pair) varValPairs;
               } catch (ClassCastException e) {
                  throw new WrongType(e, "arg0", -2, varValPairs);
               }
               varValPairs = pair.getCdr();
               Object varVal = pair.getCar();
               Object var = lists.car.apply1(varVal);
               Object valThunk = lists.cadr.apply1(varVal);
               // Each value thunk is applied now and its result is stored under the variable's
               // name.
               addToGlobalVarEnvironment((Symbol) var, Scheme.applyToArgs.apply1(valThunk));
            }
            // Reversed so the thunks run in the order they were queued.
            Object thunks = lists.reverse(this.form$Mndo$Mnafter$Mncreation);
            while (thunks != LList.Empty) {
               Pair pair;
               try {
                  pair = (Pair) thunks;
               } catch (ClassCastException e) {
                  throw new WrongType(e, "arg0", -2, thunks);
               }
               thunks = pair.getCdr();
               // Forcing a Promise runs its thunk. Here that sets the form properties before any
               // component exists.
               misc.force(pair.getCar());
            }
            // The reversed list is kept so that all three passes below see the components in the
            // order run queued them.
            LList componentDescriptors = lists.reverse(this.components$Mnto$Mncreate);
            Object descriptors = componentDescriptors;
            while (descriptors != LList.Empty) {
               Pair pair;
               try {
                  pair = (Pair) descriptors;
               } catch (ClassCastException e) {
                  throw new WrongType(e, "arg0", -2, descriptors);
               }
               descriptors = pair.getCdr();
               Object componentInfo = pair.getCar();
               // Descriptor fields are read by position: car is the container, cadr the type,
               // caddr the name and cadddr the init thunk.
               Object componentName = lists.caddr.apply1(componentInfo);
               Object componentType = lists.cadr.apply1(componentInfo);
               Object containerName = lists.car.apply1(componentInfo);
               // The container must already be bound: either the form itself or a component
               // created earlier in this pass.
               Object componentContainer = lookupInFormEnvironment((Symbol) containerName);
               // Creates the component by calling the named class's constructor with the container
               // object.
               Object componentObject = Invoke.make.apply2(componentType, componentContainer);
               // Stores the object in the public field whose name equals the component symbol,
               // then binds it in the form environment so dispatchEvent and later container
               // lookups can find it.
               SlotSet.set$Mnfield$Ex.apply3(this, componentName, componentObject);
               addToFormEnvironment((Symbol) componentName, componentObject);
            }
            // This second pass sets properties only after every component exists. A descriptor
            // whose thunk is Boolean.FALSE gets no properties.
            descriptors = componentDescriptors;
            while (descriptors != LList.Empty) {
               Pair pair;
               try {
                  pair = (Pair) descriptors;
               } catch (ClassCastException e) {
                  throw new WrongType(e, "arg0", -2, descriptors);
               }
               descriptors = pair.getCdr();
               Object componentInfo = pair.getCar();
               Object initThunk = lists.cadddr.apply1(componentInfo);
               if (initThunk != Boolean.FALSE) {
                  Scheme.applyToArgs.apply1(initThunk);
               }
            }
            // The third pass hands each component, read back from its field, to callInitialize.
            descriptors = componentDescriptors;
            while (descriptors != LList.Empty) {
               Pair pair;
               try {
                  pair = (Pair) descriptors;
               } catch (ClassCastException e) {
                  throw new WrongType(e, "arg0", -2, descriptors);
               }
               descriptors = pair.getCdr();
               Object componentInfo = pair.getCar();
               Object componentName = lists.caddr.apply1(componentInfo);
               callInitialize(SlotGet.field.apply2(this, componentName));
            }
         } catch (YailRuntimeError exception) {
            // Only a YailRuntimeError is shown as an alert here; other Throwables reach the outer
            // handler.
            processException(exception);
         }
      } catch (Throwable error) {
         throw rethrow(error);
      }
   }

}
