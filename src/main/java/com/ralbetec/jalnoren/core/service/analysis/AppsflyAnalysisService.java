package com.ralbetec.jalnoren.core.service.analysis;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 统计行为上报服务
 * **/
public interface AppsflyAnalysisService extends IProvider {
}
