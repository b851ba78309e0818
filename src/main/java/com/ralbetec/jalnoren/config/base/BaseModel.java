package com.ralbetec.jalnoren.config.base;

/**
 * 单接口model基类
 *
 */
public class BaseModel implements IModel {
}
