/*
 * Module-wide singleton that will not hand out its instance until init has recorded a module name
 * and key; it holds a component that is set afterwards.
 */
package app.module;

import com.alibaba.android.arouter.exception.InitException;
import component.ModuleComponent;

public class ModuleBase {
    private static volatile boolean initialized = false;
    private static String moduleName = "";
    private static String moduleKey = "";
    private static volatile ModuleBase instance = null;
    private ModuleComponent component;

    public static ModuleBase getInstance() {
        // Throws InitException until init has run. After that the instance is created once with
        // double-checked locking, which relies on the volatile field so that other threads see a
        // fully built instance.
        if (!initialized) {
            throw new InitException("ModuleBase Component -- Invoke init first!");
        } else {
            if (instance == null) {
                synchronized(ModuleBase.class) {
                    if (instance == null) {
                        instance = new ModuleBase();
                    }
                }
            }

            return instance;
        }
    }

    public static void init(String name, String key) {
        // Only the first call stores the name and key; any later call is ignored.
        if (!initialized) {
            moduleName = name;
            moduleKey = key;
            initialized = true;
        }

    }

    private ModuleBase() {
    }

    public void setComponent(ModuleComponent component) {
        this.component = component;
    }
}
