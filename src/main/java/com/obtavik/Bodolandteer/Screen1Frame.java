/*
 * Runs the body of each Screen1 ModuleMethod by its selector: match0 accepts 1 to 8 as
 * zero-argument calls and apply0 picks the step. Selectors 3, 5 and 7 set the button texts Today,
 * Previous and Common, and 4, 6 and 8 open the screen of the same name through form.
 */
package com.obtavik.Bodolandteer;

import gnu.expr.ModuleBody;
import gnu.expr.ModuleMethod;
import gnu.mapping.CallContext;

/**
 * Dispatcher for Screen1's ModuleMethods, as CommonFrame is for Common's. All of them take no
 * arguments.
 */
public class Screen1Frame extends ModuleBody {
    /**
     * Set by the Screen1 constructor right after the frame is made; only the Click cases read it.
     */
    Screen1 form;

    @Override
    public int match0(ModuleMethod moduleMethod, CallContext callContext) {
        if (moduleMethod.selector >= 1 && moduleMethod.selector <= 8) {
            callContext.proc = moduleMethod;
            callContext.pc = 0;
            return 0;
        }
        // Selectors outside 1 to 8 fall to ModuleBody's default.
        return super.match0(moduleMethod, callContext);
    }

    @Override
    public Object apply0(ModuleMethod moduleMethod) throws Throwable {
        switch (moduleMethod.selector) {
            case 1:
                return Screen1.nullThunk();
            case 2:
                return Screen1.setFormProperties();
            case 3:
                return Screen1.initButton(Screen1.symButton1, "Today");
            case 4:
                return this.form.openScreen("Today");
            case 5:
                return Screen1.initButton(Screen1.symButton2, "Previous");
            case 6:
                return this.form.openScreen("Previous");
            case 7:
                return Screen1.initButton(Screen1.symButton3, "Common");
            case 8:
                return this.form.openScreen("Common");
            default:
                return super.apply0(moduleMethod);
        }
    }
}
