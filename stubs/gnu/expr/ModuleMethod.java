// Stand-in for Kawa's gnu.expr.ModuleMethod: a procedure that its frame runs by selector.
// numArgs packs the arity as min + max * 4096; a negative max takes any number of arguments.
package gnu.expr;

import gnu.mapping.CallContext;
import gnu.mapping.Procedure;
import gnu.mapping.WrongType;

public class ModuleMethod extends Procedure {
    private final ModuleBody module;
    public final int selector;
    private final Object name;
    private final int numArgs;

    public ModuleMethod(ModuleBody module, int selector, Object name, int numArgs) {
        this.module = module;
        this.selector = selector;
        this.name = name;
        this.numArgs = numArgs;
    }

    @Override
    public Object applyN(Object[] args) throws Throwable {
        int max = numArgs >> 12;
        if (max < 0) {
            return module.applyN(this, args);
        }
        if (args.length < (numArgs & 0xfff) || args.length > max) {
            throw ModuleBody.wrongArguments(this, args.length);
        }
        CallContext ctx = CallContext.getInstance();
        int match;
        switch (args.length) {
            case 0:
                match = module.match0(this, ctx);
                break;
            case 1:
                match = module.match1(this, args[0], ctx);
                break;
            case 2:
                match = module.match2(this, args[0], args[1], ctx);
                break;
            case 4:
                match = module.match4(this, args[0], args[1], args[2], args[3], ctx);
                break;
            // Three arguments, or more than four, end here and are refused, because this stub has
            // no match3 or apply3, which Kawa's ModuleBody provides.
            default:
                match = ModuleBody.NO_MATCH;
        }
        if ((match & 0xffff0000) == ModuleBody.NO_MATCH_BAD_TYPE) {
            int position = match & 0xffff;
            throw new WrongType(null, String.valueOf(this), position, args[position - 1]);
        } else if (match < 0) {
            throw ModuleBody.wrongArguments(this, args.length);
        }
        switch (args.length) {
            case 0:
                return module.apply0(this);
            case 1:
                return module.apply1(this, args[0]);
            case 2:
                return module.apply2(this, args[0], args[1]);
            default:
                return module.apply4(this, args[0], args[1], args[2], args[3]);
        }
    }

    @Override
    public String toString() {
        return name == null ? "#<procedure " + selector + ">" : name.toString();
    }
}
