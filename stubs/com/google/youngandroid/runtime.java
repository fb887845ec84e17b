// Stand-in for App Inventor's YAIL runtime module (com.google.youngandroid.runtime): what the
// compiled screens call to set properties, call component methods and run primitives on the
// components of the current form.
package com.google.youngandroid;

import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.errors.YailRuntimeError;
import gnu.expr.ModuleBody;
import gnu.expr.ModuleInfo;
import gnu.expr.ModuleMethod;
import gnu.kawa.reflect.Invoke;
import gnu.lists.LList;
import gnu.lists.Pair;
import gnu.mapping.CallContext;
import gnu.mapping.Procedure;
import gnu.mapping.Symbol;
import gnu.mapping.Values;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import kawa.standard.Scheme;

public class runtime extends ModuleBody implements Runnable {
    public static final runtime $instance = new runtime();
    /** Boolean.FALSE in a packaged app; anything else when the development environment runs it. */
    public static Object $Stthis$Mnis$Mnthe$Mnrepl$St;
    /** The current form. */
    public static Object $Stthis$Mnform$St;
    public static ModuleMethod close$Mnscreen;
    public static ModuleMethod open$Mnanother$Mnscreen;
    private boolean runDone;

    static {
        ModuleInfo.register($instance);
    }

    /** The module body: defines the module's variables, once. */
    @Override
    public synchronized void run() {
        if (!runDone) {
            runDone = true;
            $Stthis$Mnis$Mnthe$Mnrepl$St = Boolean.FALSE;
            close$Mnscreen = new ModuleMethod(this, 1, "close-screen", 0);
            open$Mnanother$Mnscreen = new ModuleMethod(this, 2, "open-another-screen", 4097);
        }
    }

    public static void initRuntime() {
        setThisForm();
    }

    public static void setThisForm() {
        $Stthis$Mnform$St = Form.getActiveForm();
    }

    public static Object setAndCoerceProperty$Ex(Object component, Object property, Object value, Object type) throws Throwable {
        return invoke(component(component), property.toString(), new Object[] {coerce(value, type)});
    }

    public static Object callComponentMethod(Object component, Object method, Object args, Object types) throws Throwable {
        return invoke(component(component), method.toString(), coerceAll(args, types));
    }

    public static Object callYailPrimitive(Object procedure, Object args, Object types, Object name) throws Throwable {
        return ((Procedure) procedure).applyN(coerceAll(args, types));
    }

    public static void addToCurrentFormEnvironment(Symbol name, Object value) {
        ((Form) $Stthis$Mnform$St).addToFormEnvironment(name, value);
    }

    /** Makes a component in the current form, in the container of that name, and sets it up. */
    public static Object addComponentWithinRepl(Object containerName, Object type, Object componentName, Object initThunk) throws Throwable {
        Form form = (Form) $Stthis$Mnform$St;
        Object component = Invoke.make.apply2(type, form.lookupInFormEnvironment((Symbol) containerName));
        form.addToFormEnvironment((Symbol) componentName, component);
        Scheme.applyToArgs.apply1(initThunk);
        return component;
    }

    /** A component named by a symbol in the current form's environment, or the component itself. */
    static Object component(Object component) {
        if (!(component instanceof Symbol)) {
            return component;
        }
        Object found = ((Form) $Stthis$Mnform$St).lookupInFormEnvironment((Symbol) component);
        if (found == Boolean.FALSE) {
            throw new YailRuntimeError("Component does not exist: " + component, "Invalid component");
        }
        return found;
    }

    static Object coerce(Object value, Object type) {
        switch (type.toString()) {
            case "boolean":
                if (value instanceof Boolean) {
                    return value;
                }
                break;
            case "text":
                // Only strings and numbers pass here, while the YAIL runtime turns any value,
                // lists and booleans included, into text.
                if (value instanceof CharSequence || value instanceof Number) {
                    return value.toString();
                }
                break;
            case "number":
                // A numeric string such as "12" fails here, while the YAIL runtime coerces it to
                // the number 12.
                if (value instanceof Number) {
                    return value;
                }
                break;
            default:
                return value;
        }
        throw new YailRuntimeError("The value " + value + " is not a " + type, "Bad argument");
    }

    static Object[] coerceAll(Object args, Object types) {
        ArrayList<Object> coerced = new ArrayList<>();
        for (Object arg = args, type = types; arg != LList.Empty; arg = ((Pair) arg).getCdr(), type = ((Pair) type).getCdr()) {
            coerced.add(coerce(((Pair) arg).getCar(), ((Pair) type).getCar()));
        }
        return coerced.toArray();
    }

    /** Calls the target's public method of that name, an int parameter taking a number's int value. */
    static Object invoke(Object target, String name, Object[] args) throws Throwable {
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                Class<?>[] parameters = method.getParameterTypes();
                for (int i = 0; i < args.length; i++) {
                    args[i] = parameters[i] == int.class ? ((Number) args[i]).intValue() : args[i];
                }
                try {
                    Object result = method.invoke(target, args);
                    return method.getReturnType() == void.class ? Values.empty : result;
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        }
        throw new YailRuntimeError("No method " + name + " of " + target, "Invalid method");
    }

    @Override
    public int match0(ModuleMethod proc, CallContext ctx) {
        if (proc.selector == 1) {
            ctx.proc = proc;
            ctx.pc = 0;
            return 0;
        }
        return super.match0(proc, ctx);
    }

    @Override
    public int match1(ModuleMethod proc, Object arg1, CallContext ctx) {
        if (proc.selector == 2) {
            ctx.value1 = arg1;
            ctx.proc = proc;
            ctx.pc = 1;
            return 0;
        }
        return super.match1(proc, arg1, ctx);
    }

    /** close-screen: ends the current screen. */
    @Override
    public Object apply0(ModuleMethod proc) throws Throwable {
        if (proc.selector == 1) {
            ((Form) $Stthis$Mnform$St).finish();
            return Values.empty;
        }
        return super.apply0(proc);
    }

    /** open-another-screen: starts the screen of that name from the current form. */
    @Override
    public Object apply1(ModuleMethod proc, Object screenName) throws Throwable {
        if (proc.selector == 2) {
            ((Form) $Stthis$Mnform$St).switchForm(screenName.toString());
            return Values.empty;
        }
        return super.apply1(proc, screenName);
    }
}
