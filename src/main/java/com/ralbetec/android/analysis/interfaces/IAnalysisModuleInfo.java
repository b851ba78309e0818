/*
 * Carries a module name and an untyped config object into IBBUmengAnalysis.initModule.
 */
package com.ralbetec.android.analysis.interfaces;

/**
 * 统计模块初始化信息：模块名与模块配置
 */
public interface IAnalysisModuleInfo {
    String getModuleName();

    Object getConfigBuildBean();
}
