/*
 * Wraps a module name so an event call can be addressed to specific analysis modules. Callers
 * build modes with distributeModule and pass them as varargs, and a module uses isFor to test
 * whether an event includes it.
 */
package com.ralbetec.android.analysis.mode;

import android.text.TextUtils;

/**
 * Names the analysis module an event is meant for ("analysis_umeng", "analysis_aiolos",
 * "analysis_sharjah"). Helpers pass it on so a module can tell events addressed to it.
 */
public class AnalysisModuleTypeMode {

    private final String moduleName;

    private AnalysisModuleTypeMode(String moduleName) {
        // Null is stored as "", so getModuleName never returns null and a mode built from null
        // only matches a module named "".
        this.moduleName = moduleName == null ? "" : moduleName;
    }

    /**
     * Picks the module an event goes to by its module name.
     */
    public static AnalysisModuleTypeMode distributeModule(String moduleName) {
        // Each call makes a new instance; isFor compares modes by name, not by identity.
        return new AnalysisModuleTypeMode(moduleName);
    }

    public String getModuleName() {
        return moduleName;
    }

    /**
     * True when no mode is given (every module takes the event) or one of the modes names this module.
     */
    public static boolean isFor(String moduleName, AnalysisModuleTypeMode... modes) {
        // A null or empty array means the event has no address, e.g. isFor("analysis_umeng") with
        // no modes returns true.
        if (modes == null || modes.length == 0) {
            return true;
        }
        for (AnalysisModuleTypeMode mode : modes) {
            // Null entries are skipped; e.g. modes for "analysis_aiolos" and "analysis_umeng" give
            // true for "analysis_umeng" and false for "analysis_sharjah".
            if (mode != null && TextUtils.equals(mode.moduleName, moduleName)) {
                return true;
            }
        }
        return false;
    }
}
