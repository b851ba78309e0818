/*
 * Single-method contract for binding a DataBean-wrapped MainFieldDataBean to a view at a given
 * list position.
 */
package page.render;

import android.view.View;

import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;

public interface MainFieldBinder {
    void onBindView(DataBean<MainFieldDataBean> data, int position, View view);
}
