/*
 * ConfigManager here is the page engine's class, not app.module's. One shared filler does the
 * work, and process only guards against null beans and missing data codes before it calls
 * fillByDataCode.
 */
package app.pagelayout;

import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.android.engine.utils.ConfigManager;

/**
 * Fills a page item's protocol fields (album, item, router or url info) from its data code, as
 * the page engine does for fresh page data. Items without a data code, such as headers, are left
 * as they are.
 */
public class DataBeanProcessor {
    public static final DataBeanProcessor INSTANCE = new DataBeanProcessor();

    private final ConfigManager pageDataFiller = new ConfigManager();

    public void process(DataBean dataBean) {
        if (dataBean == null || dataBean.getDataCode() == null) {
            return;
        }
        pageDataFiller.fillByDataCode(dataBean, null);
    }
}
