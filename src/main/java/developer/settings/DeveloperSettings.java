/*
 * Declares the developer-settings contract on top of the debug settings: setup and teardown,
 * reading the stored settings bean, listing and tree-building of device-info JSON, and maintaining
 * two stored option lists of extra switches and values, plus a value translation tied to those
 * switches.
 */
package developer.settings;

import com.ralbetec.android.develop.bean.DeveloperBean;
import com.ralbetec.android.develop.bean.DeveloperDeviceInitInfoBean;
import com.ralbetec.android.develop.bean.DeveloperExtraBean;
import com.ralbetec.android.develop.bean.DeveloperValueBean;

import java.util.List;

import app.config3.DebugSettings;
import app.develop.DeveloperExtraProvider;
import app.develop.DeveloperValueProvider;
import tree.TreeNode;

public interface DeveloperSettings extends DebugSettings {

    /**
     * In the implementation this opens the shared store, so it must run before any call that reads
     * or writes settings.
     */
    void init(boolean developerModel);

    void destroy();

    DeveloperBean getDeveloperBean();

    List<DeveloperDeviceInitInfoBean> getShowList();

    /**
     * Appends one child node per JSON entry of source under parentNode, starting at the given
     * level.
     */
    void buildChildTree(String source, TreeNode parentNode, int level);

    void setDeveloperExtraBean(DeveloperExtraBean developerExtraBean);
    void setDeveloperValueBean(DeveloperValueBean valueBean);

    void setExtraOption(boolean showDebug, DeveloperExtraProvider provider);
    void setValueOption( DeveloperValueProvider provider);

    List<DeveloperExtraBean> getDeveloperExtraBeanList();
    List<DeveloperValueBean> getDeveloperValueBeanList();

    /**
     * Returns originValue unchanged, or a reduced value when the extra switch named by description
     * is on.
     */
    int translate(String description,int originValue);
}
