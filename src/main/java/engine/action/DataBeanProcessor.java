package engine.action;

import com.ralbetec.android.engine.bean.DataBean;

/**
 * One processing step that changes a DataBean in place.
 */
public interface DataBeanProcessor {
    /**
     * 处理bean
     * @param bean {@link DataBean}
     */
    void process(DataBean bean);
}
