/*
 * An interface with three void methods, each running one module start-up step with no arguments or
 * result.
 */
package com.ralbetec.android.modulebase.library;

/**
 * The start-up steps the task modules run in the task chain: the first module, then the pbc and business modules.
 */
public interface ModuleProcessControl {

    void initFirstTaskModule();

    void initPbcModule();

    void initBusinessModule();
}
