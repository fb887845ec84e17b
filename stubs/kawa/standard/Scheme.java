// Stand-in for Kawa's kawa.standard.Scheme: the Scheme language and its apply procedures.
package kawa.standard;

import gnu.expr.Language;
import gnu.lists.LList;
import gnu.lists.Pair;
import gnu.mapping.Procedure;
import gnu.mapping.WrongType;
import java.util.ArrayList;

public class Scheme extends Language {
    private static final Scheme instance = new Scheme();

    /** (apply proc arg ... list): proc applied to the args followed by the list's elements. */
    public static final Procedure apply = new Procedure() {
        @Override
        public Object applyN(Object[] args) throws Throwable {
            ArrayList<Object> spread = new ArrayList<>();
            for (int i = 1; i < args.length - 1; i++) {
                spread.add(args[i]);
            }
            for (Object rest = args[args.length - 1]; rest != LList.Empty; rest = ((Pair) rest).getCdr()) {
                spread.add(((Pair) rest).getCar());
            }
            return procedure(args[0], "apply").applyN(spread.toArray());
        }
    };

    /** (proc arg ...): proc applied to the arguments that follow it. */
    public static final Procedure applyToArgs = new Procedure() {
        @Override
        public Object applyN(Object[] args) throws Throwable {
            Object[] rest = new Object[args.length - 1];
            System.arraycopy(args, 1, rest, 0, rest.length);
            // Only procedures apply here; Kawa's apply-to-args also applies classes, vectors and
            // strings.
            return procedure(args[0], "apply-to-args").applyN(rest);
        }
    };

    public static Scheme getInstance() {
        return instance;
    }

    static Procedure procedure(Object value, String caller) {
        try {
            return (Procedure) value;
        } catch (ClassCastException e) {
            throw new WrongType(e, caller, 1, value);
        }
    }
}
