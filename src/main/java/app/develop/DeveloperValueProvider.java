package app.develop;

import com.ralbetec.android.develop.bean.DeveloperValueBean;

import java.util.List;

/**
 * Supplies a list of DeveloperValueBean entries on request, contents decided by implementers.
 */
public interface DeveloperValueProvider {
    List<DeveloperValueBean> getValueBeans();
}
