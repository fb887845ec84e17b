/*
 * Routes calls on Common's ModuleMethods back to the form. For N arguments, Kawa first calls
 * matchN, which checks the argument types, stores the arguments and the method in the CallContext
 * and returns 0, or returns a nonzero code to reject the call. applyN then casts the arguments and
 * calls the Common method that the selector names. Selector numbers are assigned in Common's
 * constructor, which also sets form, so this frame relies on that constructor having run.
 * Selectors not listed fall through to ModuleBody's default handling.
 */
package com.obtavik.Bodolandteer;

import android.os.Bundle;

import com.google.appinventor.components.runtime.Component;

import gnu.expr.ModuleBody;
import gnu.expr.ModuleMethod;
import gnu.mapping.CallContext;
import gnu.mapping.Symbol;
import gnu.mapping.Values;
import gnu.mapping.WrongType;

/**
 * One frame per form, created in Common's constructor and shared by all of its ModuleMethods.
 */
public class CommonFrame extends ModuleBody {
    /**
     * The form that every instance-method call is made on. Common's constructor sets it once.
     */
    Common form;

    /**
     * Selectors 16 to 31 are the zero-argument thunks and handlers. Each case just records the
     * method, with no stored values.
     */
    @Override
    public int match0(ModuleMethod moduleMethod, CallContext callContext) {
        switch (moduleMethod.selector) {
            case 16:
                callContext.proc = moduleMethod;
                // pc holds the argument count, as each matchN does with its own N.
                callContext.pc = 0;
                return 0;
            case 17:
                callContext.proc = moduleMethod;
                callContext.pc = 0;
                return 0;
            case 18:
                callContext.proc = moduleMethod;
                callContext.pc = 0;
                return 0;
            case 19:
                callContext.proc = moduleMethod;
                callContext.pc = 0;
                return 0;
            case 20:
                callContext.proc = moduleMethod;
                callContext.pc = 0;
                return 0;
            case 21:
                callContext.proc = moduleMethod;
                callContext.pc = 0;
                return 0;
            case 22:
                callContext.proc = moduleMethod;
                callContext.pc = 0;
                return 0;
            case 23:
                callContext.proc = moduleMethod;
                callContext.pc = 0;
                return 0;
            case 24:
                callContext.proc = moduleMethod;
                callContext.pc = 0;
                return 0;
            case 25:
                callContext.proc = moduleMethod;
                callContext.pc = 0;
                return 0;
            case 26:
                callContext.proc = moduleMethod;
                callContext.pc = 0;
                return 0;
            case 27:
                callContext.proc = moduleMethod;
                callContext.pc = 0;
                return 0;
            case 28:
                callContext.proc = moduleMethod;
                callContext.pc = 0;
                return 0;
            case 29:
                callContext.proc = moduleMethod;
                callContext.pc = 0;
                return 0;
            case 30:
                callContext.proc = moduleMethod;
                callContext.pc = 0;
                return 0;
            case 31:
                callContext.proc = moduleMethod;
                callContext.pc = 0;
                return 0;
            // Other selectors, including those that take arguments, are left to ModuleBody.
            default:
                return super.match0(moduleMethod, callContext);
        }
    }

    /**
     * Runs the zero-argument methods. Static thunks are called on Common directly, and handlers
     * are called on form.
     */
    @Override
    public Object apply0(ModuleMethod moduleMethod) throws Throwable {
        switch (moduleMethod.selector) {
            // Returns null as the value of *the-null-value*.
            case 16:
                return Common.nullThunk();
            // $define has no result, so Values.empty is returned as the empty result.
            case 17:
                this.form.$define();
                return Values.empty;
            // Form-properties thunk, run when $define forces the Promise queued by run.
            case 18:
                return Common.setFormProperties();
            case 19:
                return this.form.Common$Initialize();
            case 20:
                return this.form.Common$BackPressed();
            case 21:
                return Common.initHorizontalArrangementRepl();
            case 22:
                return Common.initHorizontalArrangement();
            case 23:
                return Common.initAdMobBannerRepl();
            case 24:
                return Common.initAdMobBanner();
            case 25:
                return this.form.AdMob_Banner1$AdLoaded();
            case 26:
                return Common.initWebViewerRepl();
            case 27:
                return Common.initWebViewer();
            case 28:
                return Common.initInterstitial1Repl();
            case 29:
                return Common.initInterstitial1();
            case 30:
                return Common.initInterstitial2Repl();
            case 31:
                return Common.initInterstitial2();
            default:
                return super.apply0(moduleMethod);
        }
    }

    /**
     * One-argument matches: selector 1 needs a Bundle or null, selectors 4 and 6 need a Symbol,
     * and selectors 2, 11, 12 and 13 accept anything.
     */
    @Override
    public int match1(ModuleMethod moduleMethod, Object value, CallContext callContext) {
        switch (moduleMethod.selector) {
            case 1:
                // null is accepted because onCreate can receive no saved state.
                if (value != null && !(value instanceof Bundle)) {
                    // A nonzero result tells Kawa the argument does not fit, so apply1 is not
                    // reached for this call.
                    return -786431;
                }
                callContext.value1 = value;
                callContext.proc = moduleMethod;
                callContext.pc = 1;
                return 0;
            case 2:
                // Selectors 2, 11, 12 and 13 accept any value, since their methods take Object.
                callContext.value1 = value;
                callContext.proc = moduleMethod;
                callContext.pc = 1;
                return 0;
            // Selector 4 here is the one-argument form of the lookup, with FALSE as the default.
            case 4:
                if (!(value instanceof Symbol)) {
                    return -786431;
                }
                callContext.value1 = value;
                callContext.proc = moduleMethod;
                callContext.pc = 1;
                return 0;
            // Selector 6 has only this one-argument form, unlike selector 4.
            case 6:
                if (!(value instanceof Symbol)) {
                    return -786431;
                }
                callContext.value1 = value;
                callContext.proc = moduleMethod;
                callContext.pc = 1;
                return 0;
            case 11:
                callContext.value1 = value;
                callContext.proc = moduleMethod;
                callContext.pc = 1;
                return 0;
            case 12:
                callContext.value1 = value;
                callContext.proc = moduleMethod;
                callContext.pc = 1;
                return 0;
            case 13:
                callContext.value1 = value;
                callContext.proc = moduleMethod;
                callContext.pc = 1;
                return 0;
            default:
                return super.match1(moduleMethod, value, callContext);
        }
    }

    /**
     * Casts each argument again and calls the form. A failed cast is reported as WrongType, naming
     * the Scheme procedure and the argument position.
     */
    @Override
    public Object apply1(ModuleMethod moduleMethod, Object value) throws Throwable {
        switch (moduleMethod.selector) {
            // A null value passes the cast and reaches onCreate as null.
            case 1: {
                Bundle bundle;
                try {
                    bundle = (Bundle) value;
                } catch (ClassCastException e) {
                    throw new WrongType(e, "onCreate", 1, value);
                }
                this.form.onCreate(bundle);
                return Values.empty;
            }
            case 2:
                this.form.androidLogForm(value);
                return Values.empty;
            case 4: {
                Symbol symbol;
                try {
                    symbol = (Symbol) value;
                } catch (ClassCastException e) {
                    throw new WrongType(e, "lookup-in-form-environment", 1, value);
                }
                return this.form.lookupInFormEnvironment(symbol);
            }
            case 6: {
                Symbol symbol;
                try {
                    symbol = (Symbol) value;
                } catch (ClassCastException e) {
                    throw new WrongType(e, "is-bound-in-form-environment", 1, value);
                }
                // The Java boolean is boxed as a Boolean object for the Scheme caller.
                return this.form.isBoundInFormEnvironment(symbol) ? Boolean.TRUE : Boolean.FALSE;
            }
            case 11:
                this.form.addToFormDoAfterCreation(value);
                return Values.empty;
            case 12:
                this.form.sendError(value);
                return Values.empty;
            case 13:
                this.form.processException(value);
                return Values.empty;
            default:
                return super.apply1(moduleMethod, value);
        }
    }

    /**
     * Two-argument matches: selectors 3, 4 and 7 need a Symbol as the first argument, while 8, 10
     * and 15 accept any pair of values.
     */
    @Override
    public int match2(ModuleMethod moduleMethod, Object value1, Object value2, CallContext callContext) {
        switch (moduleMethod.selector) {
            case 3:
                if (!(value1 instanceof Symbol)) {
                    return -786431;
                }
                callContext.value1 = value1;
                callContext.value2 = value2;
                callContext.proc = moduleMethod;
                callContext.pc = 2;
                return 0;
            // With two arguments, selector 4 passes the second one as the lookup default.
            case 4:
                if (!(value1 instanceof Symbol)) {
                    return -786431;
                }
                callContext.value1 = value1;
                callContext.value2 = value2;
                callContext.proc = moduleMethod;
                callContext.pc = 2;
                return 0;
            case 7:
                if (!(value1 instanceof Symbol)) {
                    return -786431;
                }
                callContext.value1 = value1;
                callContext.value2 = value2;
                callContext.proc = moduleMethod;
                callContext.pc = 2;
                return 0;
            case 8:
                callContext.value1 = value1;
                callContext.value2 = value2;
                callContext.proc = moduleMethod;
                callContext.pc = 2;
                return 0;
            case 10:
                callContext.value1 = value1;
                callContext.value2 = value2;
                callContext.proc = moduleMethod;
                callContext.pc = 2;
                return 0;
            // Selector 15 takes any two objects because lookupHandler turns them into strings
            // itself.
            case 15:
                callContext.value1 = value1;
                callContext.value2 = value2;
                callContext.proc = moduleMethod;
                callContext.pc = 2;
                return 0;
            default:
                return super.match2(moduleMethod, value1, value2, callContext);
        }
    }

    /**
     * Methods without a result return Values.empty. Lookups return the found value or the default.
     */
    @Override
    public Object apply2(ModuleMethod moduleMethod, Object value1, Object value2) throws Throwable {
        switch (moduleMethod.selector) {
            case 3: {
                Symbol symbol;
                try {
                    symbol = (Symbol) value1;
                } catch (ClassCastException e) {
                    throw new WrongType(e, "add-to-form-environment", 1, value1);
                }
                this.form.addToFormEnvironment(symbol, value2);
                return Values.empty;
            }
            case 4: {
                Symbol symbol;
                try {
                    symbol = (Symbol) value1;
                } catch (ClassCastException e) {
                    throw new WrongType(e, "lookup-in-form-environment", 1, value1);
                }
                return this.form.lookupInFormEnvironment(symbol, value2);
            }
            case 7: {
                Symbol symbol;
                try {
                    symbol = (Symbol) value1;
                } catch (ClassCastException e) {
                    throw new WrongType(e, "add-to-global-var-environment", 1, value1);
                }
                this.form.addToGlobalVarEnvironment(symbol, value2);
                return Values.empty;
            }
            case 8:
                this.form.addToEvents(value1, value2);
                return Values.empty;
            case 10:
                this.form.addToGlobalVars(value1, value2);
                return Values.empty;
            case 15:
                // Returns the handler bound for the given component and event names, or
                // Boolean.FALSE.
                return this.form.lookupHandler(value1, value2);
            default:
                return super.apply2(moduleMethod, value1, value2);
        }
    }

    /**
     * Four-argument matches: selector 9 takes anything. Selector 14 checks each argument in turn,
     * returns a different rejection code for each position, and stores arguments only up to the
     * first mismatch.
     */
    @Override
    public int match4(ModuleMethod moduleMethod, Object value1, Object value2, Object value3, Object value4, CallContext callContext) {
        switch (moduleMethod.selector) {
            case 9:
                callContext.value1 = value1;
                callContext.value2 = value2;
                callContext.value3 = value3;
                callContext.value4 = value4;
                callContext.proc = moduleMethod;
                callContext.pc = 4;
                return 0;
            case 14:
                if (!(value1 instanceof Component)) {
                    return -786431;
                }
                callContext.value1 = value1;
                if (!(value2 instanceof String)) {
                    return -786430;
                }
                callContext.value2 = value2;
                if (!(value3 instanceof String)) {
                    return -786429;
                }
                callContext.value3 = value3;
                if (!(value4 instanceof Object[])) {
                    return -786428;
                }
                callContext.value4 = value4;
                callContext.proc = moduleMethod;
                callContext.pc = 4;
                return 0;
            default:
                return super.match4(moduleMethod, value1, value2, value3, value4, callContext);
        }
    }

    /**
     * Selector 9 queues a component; selector 14 runs dispatchEvent and boxes its boolean result.
     */
    @Override
    public Object apply4(ModuleMethod moduleMethod, Object value1, Object value2, Object value3, Object value4) throws Throwable {
        switch (moduleMethod.selector) {
            case 9:
                this.form.addToComponents(value1, value2, value3, value4);
                return Values.empty;
            // Each cast repeats the match4 check, so a direct apply4 call with wrong types still
            // fails with a WrongType that names the position.
            case 14: {
                Component component;
                try {
                    component = (Component) value1;
                } catch (ClassCastException e) {
                    throw new WrongType(e, "dispatchEvent", 1, value1);
                }
                String componentName;
                try {
                    componentName = (String) value2;
                } catch (ClassCastException e) {
                    throw new WrongType(e, "dispatchEvent", 2, value2);
                }
                String eventName;
                try {
                    eventName = (String) value3;
                } catch (ClassCastException e) {
                    throw new WrongType(e, "dispatchEvent", 3, value3);
                }
                Object[] args;
                try {
                    args = (Object[]) value4;
                } catch (ClassCastException e) {
                    throw new WrongType(e, "dispatchEvent", 4, value4);
                }
                return this.form.dispatchEvent(component, componentName, eventName, args) ? Boolean.TRUE : Boolean.FALSE;
            }
            default:
                return super.apply4(moduleMethod, value1, value2, value3, value4);
        }
    }
}
