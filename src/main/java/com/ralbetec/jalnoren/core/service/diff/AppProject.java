/*
 * Names three application projects as fixed enum constants.
 */
package com.ralbetec.jalnoren.core.service.diff;

/**
 * 应用项目
 */
public enum AppProject {
    // 大全项目
    DA_QUAN,
    ER_GE,
    YX_ER_GE
}
