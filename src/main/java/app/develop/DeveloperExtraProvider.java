package app.develop;

import com.ralbetec.android.develop.bean.DeveloperExtraBean;

import java.util.List;

/**
 * Supplies DeveloperExtraBean lists; each implementer decides what isAll changes.
 */
public interface DeveloperExtraProvider {
    List<DeveloperExtraBean> getExtraBeans(boolean isAll);
}
