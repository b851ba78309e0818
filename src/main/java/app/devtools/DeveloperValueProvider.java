/*
 * Supplies the developer-menu value entries: one bean keyed memory_size, with a display label and
 * a third string argument.
 */
package app.devtools;

import com.ralbetec.android.develop.bean.DeveloperValueBean;

import java.util.ArrayList;
import java.util.List;

public class DeveloperValueProvider implements app.develop.DeveloperValueProvider {

    @Override
    public List<DeveloperValueBean> getValueBeans() {
        List<DeveloperValueBean> beanList = new ArrayList<>();
        beanList.add(new DeveloperValueBean("memory_size", "内存限制(重启)", "B"));
        return beanList;
    }

}
