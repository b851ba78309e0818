/*
 * Wraps a list of AdBean entries as one serializable object; the list is null until set and is
 * shared, not copied.
 */
package com.ralbetec.jalnoren.core.service.appconfig;

import java.io.Serializable;
import java.util.List;

public class AdConfigBean implements Serializable {
    private List<AdBean> AdList;

    public List<AdBean> getAdList() {
        return AdList;
    }

    public void setAdList(List<AdBean> adList) {
        AdList = adList;
    }
}
