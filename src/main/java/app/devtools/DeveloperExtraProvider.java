/*
 * Supplies the developer-menu extra entries, each built from a key and a display label; only the
 * first entry receives the caller's isSwitch flag, and the other three use the two-argument
 * constructor.
 */
package app.devtools;

import com.ralbetec.android.develop.bean.DeveloperExtraBean;

import java.util.ArrayList;
import java.util.List;

public class DeveloperExtraProvider implements app.develop.DeveloperExtraProvider {

    @Override
    public List<DeveloperExtraBean> getExtraBeans(boolean isSwitch) {
        List<DeveloperExtraBean> extraBeanList = new ArrayList<>();
        extraBeanList.add(new DeveloperExtraBean("play_policy_log", "播放策略log", isSwitch));
        extraBeanList.add(new DeveloperExtraBean("distance_log", "距离提醒log"));
        extraBeanList.add(new DeveloperExtraBean("res_time", "休息时间缩短10倍(重启)"));
        extraBeanList.add(new DeveloperExtraBean("bg_time", "后台时间缩短10倍"));
        return extraBeanList;
    }
}
