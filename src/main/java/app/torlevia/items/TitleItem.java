/*
 * Binds a section header row through PageAreaHeader.bindHeader, using the app context and the
 * header title colour.
 */
package app.torlevia.items;

import com.ralbetec.android.adapter.BaseViewHolder;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.jalnoren.base.R;
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;

import app.pagelayout.PageAreaHeader;
import app.provider.BaseItemProvider;

public class TitleItem extends BaseItemProvider<DataBean<MainFieldDataBean>> {

    @Override
    public int getItemType() {
        return 6;
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_page_engine_item_title;
    }

    @Override
    public void bindItem(BaseViewHolder helper, DataBean<MainFieldDataBean> item) {
        // The header takes focus only when field data exists and its title-focusable flag is set;
        // missing field data leaves it unfocusable.
        boolean focusable = item.getFieldData() != null && item.getFieldData().isTitleFocusable();
        PageAreaHeader.HeaderStyle style = new PageAreaHeader.HeaderStyle(-1, -1, R.color.common_item_head_title_text_color, focusable);
        PageAreaHeader.bindHeader(helper, item, ModuleManager.getAppContext(), style);
    }
}
