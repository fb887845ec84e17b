// Stand-in for Kawa's gnu.expr.ModuleBody: the frame that a module's ModuleMethods call. A frame
// overrides matchN to accept its selectors' arguments and applyN to run them.
package gnu.expr;

import gnu.lists.Consumer;
import gnu.mapping.CallContext;

public abstract class ModuleBody {
    /** What matchN returns for a selector it does not know. */
    static final int NO_MATCH = 0xfff00000;
    /** What matchN returns, or'ed with the argument's position, for an argument of a wrong type. */
    static final int NO_MATCH_BAD_TYPE = 0xfff40000;

    public int match0(ModuleMethod proc, CallContext ctx) {
        return NO_MATCH;
    }

    public int match1(ModuleMethod proc, Object arg1, CallContext ctx) {
        return NO_MATCH;
    }

    public int match2(ModuleMethod proc, Object arg1, Object arg2, CallContext ctx) {
        return NO_MATCH;
    }

    public int match4(ModuleMethod proc, Object arg1, Object arg2, Object arg3, Object arg4, CallContext ctx) {
        return NO_MATCH;
    }

    public Object apply0(ModuleMethod proc) throws Throwable {
        throw wrongArguments(proc, 0);
    }

    public Object apply1(ModuleMethod proc, Object arg1) throws Throwable {
        throw wrongArguments(proc, 1);
    }

    public Object apply2(ModuleMethod proc, Object arg1, Object arg2) throws Throwable {
        throw wrongArguments(proc, 2);
    }

    public Object apply4(ModuleMethod proc, Object arg1, Object arg2, Object arg3, Object arg4) throws Throwable {
        throw wrongArguments(proc, 4);
    }

    /** Applies a procedure that takes any number of arguments. */
    public Object applyN(ModuleMethod proc, Object[] args) throws Throwable {
        throw wrongArguments(proc, args.length);
    }

    static IllegalArgumentException wrongArguments(ModuleMethod proc, int count) {
        return new IllegalArgumentException("call to '" + proc + "' has the wrong arguments (" + count + ")");
    }

    /** Ends a module body: puts the saved consumer back and rethrows what the body threw. */
    public static void runCleanup(CallContext ctx, Throwable error, Consumer saved) {
        // With no error this stub only restores the consumer. Kawa's runCleanup first runs the
        // context until done, and it wraps a checked throwable in WrappedException.
        ctx.consumer = saved;
        if (error instanceof RuntimeException) {
            throw (RuntimeException) error;
        } else if (error instanceof Error) {
            throw (Error) error;
        } else if (error != null) {
            throw new RuntimeException(error);
        }
    }
}
