package com.ralbetec.jalnoren.core.service.analysis.bean;

/**
 * 占位用的空类
 */
public class AnalyseBeanPlaceholder {

}
