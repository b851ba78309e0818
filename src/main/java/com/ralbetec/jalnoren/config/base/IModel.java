package com.ralbetec.jalnoren.config.base;

/**
 * 实体公共基类或基础接口，用于App的规范化管理,以及部分基类接口继承处理
 * 注意：只需在该类中增加接口，如gson解析类等。其他业务类不需要实现，故不建议增加接口再增加接口实现
 */

public interface IModel {

}
