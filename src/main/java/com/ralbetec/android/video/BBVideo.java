/*
 * Registers a video module under the name "video" with the module manager and reports fixed
 * metadata about it; the module's implementation object comes from ModuleImplFactory, built from
 * this instance.
 */
package com.ralbetec.android.video;

import com.ralbetec.android.base.BaseModule;
import com.ralbetec.android.base.DuplicateModuleException;
import com.ralbetec.android.base.ModuleImplFactory;
import com.ralbetec.android.base.ModuleManager;

import app.log3.DebugLog;

public class BBVideo extends BaseModule {

    /**
     * Sets the shared debug-log switch, then registers this instance; a second registration under
     * the same name is caught and printed, so init returns normally either way.
     */
    public void init(boolean logEnable) {
        DebugLog.enabled = logEnable;
        try {
            ModuleManager.addModule(getModuleName(), this);
        } catch (DuplicateModuleException e) {
            e.printStackTrace();
        }
    }

    public BBVideo() {
        super(ModuleManager.getAppContext());
    }

    @Override
    public String getModuleName() {
        return "video";
    }

    @Override
    public String desc() {
        if (isDebug) {
            StringBuilder sb = new StringBuilder();

            return sb.toString();
        }
        return null;
    }

    @Override
    public Object getIModuleImpl() {
        return ModuleImplFactory.createModuleImpl(this);
    }

    @Override
    public int getModuleVersion() {
        return 1500;
    }

    @Override
    public String[] listDependencies() {
        return null;
    }

    @Override
    public void release() {

    }
}
