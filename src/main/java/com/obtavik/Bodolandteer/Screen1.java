/*
 * Starts the app's launcher Form and turns Kawa-style module calls into a working screen. The
 * constructor binds eight zero-argument ModuleMethods to a Screen1Frame, whose selector switch
 * runs the form property setter, the three button initializers and the three Click handlers.
 * Outside the REPL, run() only fills queues (properties as a promise, button descriptors, handler
 * bindings, event names), and $define() drains them in a fixed order. Inside the REPL, run()
 * applies the same steps at once to the current form. Later events come back through
 * dispatchEvent, which finds each handler by a joined name such as Button1$Click in the form
 * environment.
 */
package com.obtavik.Bodolandteer;

import android.os.Bundle;

import com.google.appinventor.components.runtime.AppInventorCompatActivity;
import com.google.appinventor.components.runtime.Button;
import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.EventDispatcher;
import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.HandlesEventDispatching;
import com.google.appinventor.components.runtime.errors.PermissionException;
import com.google.appinventor.components.runtime.errors.YailRuntimeError;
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

import kawa.lang.Promise;
import kawa.lib.lists;
import kawa.lib.misc;
import kawa.lib.strings;
import kawa.standard.Scheme;

/**
 * Screen "Screen1", the app's start: three buttons that open Today, Previous and Common, the
 * screens that return here on Back. Built like Common: run() queues properties, handlers, events
 * and components for $define(), or applies them at once in the REPL.
 */
public class Screen1 extends Form implements Runnable {
   /**
    * $define() creates each button, stores it into the field whose name matches its symbol, then
    * reads it back for callInitialize, so these field names must stay in step with symButton1 to
    * symButton3.
    */
   public Button Button1;
   public Button Button2;
   public Button Button3;
   public Environment form$Mnenvironment;
   public Environment global$Mnvar$Mnenvironment;
   public LList form$Mndo$Mnafter$Mncreation;
   public LList events$Mnto$Mnregister;
   public LList components$Mnto$Mncreate;
   public LList global$Mnvars$Mnto$Mncreate;
   /**
    * Cleared at the start of run() and set to this only in $define() after run() returns.
    */
   public static Screen1 Screen1;
   /**
    * Each handler is also bound in the form environment under its symbol, which is where
    * lookupHandler finds it when the button's Click event is dispatched.
    */
   public final ModuleMethod Button1$Click;
   public final ModuleMethod Button2$Click;
   public final ModuleMethod Button3$Click;

   /** Overwritten by every constructor call, like Common's thunks. */
   static ModuleMethod nullThunkMethod = null;
   /**
    * These static handles only reach the bodies that need no instance (selectors 1, 2, 3, 5 and
    * 7), so being tied to the latest frame does not change what they do; the Click handlers that
    * need form are kept in final fields.
    */
   static ModuleMethod setFormPropertiesMethod = null;
   static ModuleMethod initButton1Method = null;
   static ModuleMethod initButton2Method = null;
   static ModuleMethod initButton3Method = null;

   /**
    * Passed as the component type in each descriptor; $define() hands it to Invoke.make together
    * with the container to build the button.
    */
   static final FString typeButton = new FString("com.google.appinventor.components.runtime.Button");
   /**
    * Used only as the source name carried by openScreenArgTypes.
    */
   static final String yailFile = "/youngandroidproject/../src/com/obtavik/Bodolandteer/Screen1.yail";
   static final SimpleSymbol symText = symbol("text");
   // One-element type list (text) for the single screen-name argument of open another screen.
   static final PairWithPosition openScreenArgTypes = PairWithPosition.make(symText, LList.Empty, yailFile, 0);
   static final SimpleSymbol symAppName = symbol("AppName");
   static final SimpleSymbol symTitle = symbol("Title");
   static final SimpleSymbol symTextProperty = symbol("Text");
   static final SimpleSymbol symClick = symbol("Click");
   static final SimpleSymbol symButton1 = symbol("Button1");
   static final SimpleSymbol symButton2 = symbol("Button2");
   static final SimpleSymbol symButton3 = symbol("Button3");
   static final SimpleSymbol symButton1Click = symbol("Button1$Click");
   static final SimpleSymbol symButton2Click = symbol("Button2$Click");
   static final SimpleSymbol symButton3Click = symbol("Button3$Click");
   /**
    * Bound in the global variable environment to the result of nullThunk, that is null.
    */
   static final SimpleSymbol symNullValue = symbol("*the-null-value*");
   static final SimpleSymbol symGetMessage = symbol("getMessage");
   static final SimpleSymbol symScreen1 = symbol("Screen1");

   static SimpleSymbol symbol(String name) {
      // readResolve returns the interned symbol, as in Common's static block.
      return (SimpleSymbol) new SimpleSymbol(name).readResolve();
   }

   public Screen1() {
      // Every selector below is a case key in Screen1Frame's match0 and apply0.
      ModuleInfo.register(this);
      Screen1Frame frame = new Screen1Frame();
      // Set before any handle exists, because selectors 4, 6 and 8 call openScreen through form.
      frame.form = this;
      nullThunkMethod = new ModuleMethod(frame, 1, null, 0);
      setFormPropertiesMethod = new ModuleMethod(frame, 2, null, 0);
      initButton1Method = new ModuleMethod(frame, 3, null, 0);
      this.Button1$Click = new ModuleMethod(frame, 4, symButton1Click, 0);
      initButton2Method = new ModuleMethod(frame, 5, null, 0);
      this.Button2$Click = new ModuleMethod(frame, 6, symButton2Click, 0);
      initButton3Method = new ModuleMethod(frame, 7, null, 0);
      this.Button3$Click = new ModuleMethod(frame, 8, symButton3Click, 0);
   }

   @Override
   public void onCreate(Bundle icicle) {
      AppInventorCompatActivity.setClassicModeFromYail(true);
      super.onCreate(icicle);
   }

   @Override
   public void run() {
      CallContext instance = CallContext.getInstance();
      Consumer consumer = instance.consumer;
      // Output of run(CallContext) goes to VoidConsumer while it runs; the saved consumer and any
      // caught error are then handed to runCleanup.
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

   public final void run(CallContext callContext) throws Throwable {
      Consumer consumer = callContext.consumer;
      // Runs the runtime module body before any of its procedures are called below.
      runtime.$instance.run();
      this.form$Mnenvironment = Environment.make(misc.symbol$To$String(symScreen1));
      // The two environments are named "Screen1" and "Screen1-global-vars".
      this.global$Mnvar$Mnenvironment = Environment.make(strings.stringAppend(misc.symbol$To$String(symScreen1), "-global-vars").toString());
      Screen1 = null;
      // The queues are emptied on every run, so a second run() starts from nothing rather than
      // adding duplicate entries.
      this.events$Mnto$Mnregister = LList.Empty;
      this.components$Mnto$Mncreate = LList.Empty;
      this.global$Mnvars$Mnto$Mncreate = LList.Empty;
      this.form$Mndo$Mnafter$Mncreation = LList.Empty;
      // Any value other than Boolean.FALSE, including null, counts as the REPL.
      if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
         Values.writeValues(setFormProperties(), consumer);
      } else {
         // Wrapped in a Promise so the properties are set once, when $define() forces it after the
         // global variables exist.
         addToFormDoAfterCreation(new Promise(setFormPropertiesMethod));
      }
      // Each add prepends and $define() reverses, so the buttons are created in this order and
      // Button1 ("Today") becomes the first child of the screen's layout, as Screen1Test expects.
      addButton(symButton1, initButton1Method, symButton1Click, this.Button1$Click, consumer);
      addButton(symButton2, initButton2Method, symButton2Click, this.Button2$Click, consumer);
      addButton(symButton3, initButton3Method, symButton3Click, this.Button3$Click, consumer);
      runtime.initRuntime();
   }

   /** One button of the form: the component, its Click handler and the Click event. */
   void addButton(SimpleSymbol name, ModuleMethod initThunk, SimpleSymbol handlerName, ModuleMethod handler, Consumer consumer) throws Throwable {
      // In the REPL the button is created on the spot and its Click event is registered with the
      // runtime's current form, not with this; otherwise the three parts are queued for $define().
      if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
         Values.writeValues(runtime.addComponentWithinRepl(symScreen1, typeButton, name, initThunk), consumer);
         runtime.addToCurrentFormEnvironment(handlerName, handler);
         EventDispatcher.registerEventForDelegation((HandlesEventDispatching) runtime.$Stthis$Mnform$St, name.toString(), "Click");
      } else {
         // Each descriptor is a four-element list (container, type, name, init thunk), read back
         // with car, cadr, caddr and cadddr in $define().
         addToComponents(symScreen1, typeButton, name, initThunk);
         addToFormEnvironment(handlerName, handler);
         addToEvents(name, symClick);
      }
   }

   static Object setFormProperties() throws Throwable {
      // Both values are coerced as text; the title "Screen1" is what getTitle reports in
      // Screen1Test.
      runtime.setAndCoerceProperty$Ex(symScreen1, symAppName, "Bodolandteer", symText);
      return runtime.setAndCoerceProperty$Ex(symScreen1, symTitle, "Screen1", symText);
   }

   /**
    * Sets the Text property of the named component; for example, selector 5 gives Button2 the text
    * "Previous".
    */
   static Object initButton(SimpleSymbol button, String text) throws Throwable {
      return runtime.setAndCoerceProperty$Ex(button, symTextProperty, text, symText);
   }

   /** Click handlers: each opens the screen that its button names. */
   public Object openScreen(String screenName) throws Throwable {
      // Makes this the runtime's current form before the primitive runs; the single screen name is
      // checked against the one text type, so Button3's handler (selector 8) opens "Common".
      runtime.setThisForm();
      return runtime.callYailPrimitive(runtime.open$Mnanother$Mnscreen, LList.list1(screenName), openScreenArgTypes, "open another screen");
   }

   static Object nullThunk() {
      return null;
   }

   public void androidLogForm(Object message) {
   }

   public void addToFormEnvironment(Symbol name, Object object) {
      androidLogForm(Format.formatToString(0, "Adding ~A to env ~A with value ~A", name, this.form$Mnenvironment, object));
      this.form$Mnenvironment.put(name, object);
   }

   public Object lookupInFormEnvironment(Symbol name, Object defaultValue) {
      // A null environment or an unbound name yields defaultValue, so the one-argument form below
      // returns Boolean.FALSE for a missing name.
      boolean found = this.form$Mnenvironment != null && this.form$Mnenvironment.isBound(name);
      return found ? this.form$Mnenvironment.get(name) : defaultValue;
   }

   public Object lookupInFormEnvironment(Symbol name) {
      return lookupInFormEnvironment(name, Boolean.FALSE);
   }

   public boolean isBoundInFormEnvironment(Symbol name) {
      // Unlike the lookup, this has no null check and needs run() to have made the environment.
      return this.form$Mnenvironment.isBound(name);
   }

   public void addToGlobalVarEnvironment(Symbol name, Object object) {
      androidLogForm(Format.formatToString(0, "Adding ~A to env ~A with value ~A", name, this.global$Mnvar$Mnenvironment, object));
      this.global$Mnvar$Mnenvironment.put(name, object);
   }

   public void addToEvents(Object componentName, Object eventName) {
      // Each entry is a (component . event) pair, newest first; $define() registers every one of
      // them with this form.
      this.events$Mnto$Mnregister = lists.cons(lists.cons(componentName, eventName), this.events$Mnto$Mnregister);
   }

   public void addToComponents(Object containerName, Object componentType, Object componentName, Object initThunk) {
      this.components$Mnto$Mncreate = lists.cons(LList.list4(containerName, componentType, componentName, initThunk), this.components$Mnto$Mncreate);
   }

   public void addToGlobalVars(Object var, Object valThunk) {
      // Each entry is a (variable thunk) list; $define() calls the thunk and binds its result.
      this.global$Mnvars$Mnto$Mncreate = lists.cons(LList.list2(var, valThunk), this.global$Mnvars$Mnto$Mncreate);
   }

   public void addToFormDoAfterCreation(Object thunk) {
      this.form$Mndo$Mnafter$Mncreation = lists.cons(thunk, this.form$Mndo$Mnafter$Mncreation);
   }

   public void processException(Object ex) {
      try {
         // getMessage is called through Kawa's named-part lookup; a null message reaches the alert
         // as null.
         Object message = Scheme.applyToArgs.apply1(GetNamedPart.getNamedPart.apply2(ex, symGetMessage));
         // The alert title is the error type of a YailRuntimeError and "Runtime Error" for
         // anything else; its button reads "End Application".
         RuntimeErrorAlert.alert(this, message == null ? null : message.toString(), ex instanceof YailRuntimeError ? ((YailRuntimeError) ex).getErrorType() : "Runtime Error", "End Application");
      } catch (Throwable error) {
         // Any failure while alerting is thrown on unchanged, without wrapping.
         throw rethrow(error);
      }
   }

   public Object lookupHandler(Object componentName, Object eventName) {
      // Joins the two names, for example Button1 and Click into Button1$Click, the symbol the
      // handler was bound under; a missing handler yields Boolean.FALSE.
      return lookupInFormEnvironment(misc.string$To$Symbol(EventDispatcher.makeFullEventName(componentName == null ? null : componentName.toString(), eventName == null ? null : eventName.toString())));
   }

   @Override
   public boolean dispatchEvent(Component componentObject, String registeredComponentName, String eventName, Object[] args) {
      // An event goes nowhere in two cases: a name no longer bound in the environment is
      // unregistered so it is not sent again, while a name bound to some other object is ignored
      // but stays registered.
      SimpleSymbol registeredObject = misc.string$To$Symbol(registeredComponentName);
      if (!isBoundInFormEnvironment(registeredObject)) {
         EventDispatcher.unregisterEventForDelegation(this, registeredComponentName, eventName);
         return false;
      } else if (lookupInFormEnvironment(registeredObject) != componentObject) {
         return false;
      }
      try {
         // The handler gets the event arguments as one Scheme list; returning normally is the only
         // path that answers true.
         Scheme.apply.apply2(lookupHandler(registeredComponentName, eventName), LList.makeList(args, 0));
         return true;
      } catch (PermissionException exception) {
         exception.printStackTrace();
         // A permission failure goes to PermissionDenied with the component, the event name and
         // the permission, except when the form's own PermissionNeeded handler failed, which is
         // shown as an error alert instead.
         if (this != componentObject || !IsEqual.apply(eventName, "PermissionNeeded")) {
            PermissionDenied(componentObject, eventName, exception.getPermissionNeeded());
         } else {
            processException(exception);
         }
         return false;
      } catch (Throwable exception) {
         // Any other failure is logged, printed and shown as an alert, and the event counts as not
         // handled.
         androidLogForm(exception.getMessage());
         exception.printStackTrace();
         processException(exception);
         return false;
      }
   }

   @Override
   public void $define() {
      try {
         Language.setDefaults(Scheme.getInstance());
         try {
            run();
         } catch (Exception exception) {
            androidLogForm(exception.getMessage());
            processException(exception);
         }
         // The form is bound under "Screen1" before components are made, because every descriptor
         // names Screen1 as its container and that name is looked up below.
         Screen1 = this;
         addToFormEnvironment(symScreen1, this);
         for (Object events = this.events$Mnto$Mnregister; events != LList.Empty; events = ((Pair) events).getCdr()) {
            Object eventInfo = ((Pair) events).getCar();
            EventDispatcher.registerEventForDelegation(this, lists.car.apply1(eventInfo).toString(), lists.cdr.apply1(eventInfo).toString());
         }
         try {
            // addToGlobalVars prepends, so after the reverse the null value is created after any
            // variables that run() queued.
            addToGlobalVars(symNullValue, nullThunkMethod);
            for (Object pairs = lists.reverse(this.global$Mnvars$Mnto$Mncreate); pairs != LList.Empty; pairs = ((Pair) pairs).getCdr()) {
               Object varVal = ((Pair) pairs).getCar();
               addToGlobalVarEnvironment((Symbol) lists.car.apply1(varVal), Scheme.applyToArgs.apply1(lists.cadr.apply1(varVal)));
            }
            // Promises are forced oldest first; here that sets AppName and Title before any
            // component exists.
            for (Object thunks = lists.reverse(this.form$Mndo$Mnafter$Mncreation); thunks != LList.Empty; thunks = ((Pair) thunks).getCdr()) {
               misc.force(((Pair) thunks).getCar());
            }
            // As in Common: create and bind every component, then run the init thunks, then
            // callInitialize.
            LList componentDescriptors = lists.reverse(this.components$Mnto$Mncreate);
            for (Object descriptors = componentDescriptors; descriptors != LList.Empty; descriptors = ((Pair) descriptors).getCdr()) {
               Object componentInfo = ((Pair) descriptors).getCar();
               Object componentName = lists.caddr.apply1(componentInfo);
               Object componentContainer = lookupInFormEnvironment((Symbol) lists.car.apply1(componentInfo));
               // The component type is constructed with its container as the argument.
               Object componentObject = Invoke.make.apply2(lists.cadr.apply1(componentInfo), componentContainer);
               // Stored both in the field of the same name and in the form environment, where
               // dispatchEvent compares it with the event's source.
               SlotSet.set$Mnfield$Ex.apply3(this, componentName, componentObject);
               addToFormEnvironment((Symbol) componentName, componentObject);
            }
            for (Object descriptors = componentDescriptors; descriptors != LList.Empty; descriptors = ((Pair) descriptors).getCdr()) {
               Object initThunk = lists.cadddr.apply1(((Pair) descriptors).getCar());
               // A descriptor whose init thunk is #f gets no property setting.
               if (initThunk != Boolean.FALSE) {
                  Scheme.applyToArgs.apply1(initThunk);
               }
            }
            for (Object descriptors = componentDescriptors; descriptors != LList.Empty; descriptors = ((Pair) descriptors).getCdr()) {
               callInitialize(SlotGet.field.apply2(this, lists.caddr.apply1(((Pair) descriptors).getCar())));
            }
         } catch (YailRuntimeError exception) {
            processException(exception);
         }
      } catch (Throwable error) {
         throw rethrow(error);
      }
   }

   /**
    * Throws the given throwable unchanged through an unchecked cast, so checked exceptions pass
    * through methods that declare none; the return type lets callers write throw rethrow(e).
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
