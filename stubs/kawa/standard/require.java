// Stand-in for Kawa's kawa.standard.require: finds the running instance of a module.
package kawa.standard;

import gnu.expr.ModuleInfo;

public class require {
    /** The instance of the module of that class, which its class registers when it loads. */
    public static Object find(String className) {
        try {
            Class.forName(className, true, require.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("no module " + className, e);
        }
        return ModuleInfo.find(className);
    }
}
