/*
 * Keeps one process-wide list of preloaded ad records keyed by place ID, and treats a record as
 * fresh for 540000 ms (nine minutes) after its preload time. Adding a record purges stale ones
 * first and refuses a second fresh record for the same place. Lookups skip stale records without
 * removing them, and remove drops every record for a place whatever its age.
 */
package com.ralbetec.jalnoren.android.ad.helper;

import com.ralbetec.jalnoren.android.ad.bean.AdPreloadBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdPreloadHelper {
    private List<AdPreloadBean> adPreloadBeanList = new ArrayList<>();

    private static class SingletonHolder {
        private static final AdPreloadHelper instance = new AdPreloadHelper();
    }

    public static AdPreloadHelper getDefault() {
        return SingletonHolder.instance;
    }

    public List<AdPreloadBean> getAdPreloadBeanList() {
        return adPreloadBeanList;
    }

    /**
     * Example: a bean for place 3 preloaded ten minutes ago is purged by clear(), so a new bean
     * for place 3 is added; one preloaded two minutes ago survives and blocks the new bean.
     */
    public void setAdPreloadBeanList(AdPreloadBean adPreloadBean) {
        clear();
        if (adPreloadBean != null && getAdPreloadBean(adPreloadBean.getPlaceId()) == null) {
            this.adPreloadBeanList.add(adPreloadBean);
        }
    }

    public AdPreloadBean getAdPreloadBean(int placeId) {
        for (AdPreloadBean adPreloadBean : adPreloadBeanList) {
            if (placeId == adPreloadBean.getPlaceId()) {
                // An age of exactly 540000 counts as fresh here, and clear() removes only ages
                // above it, so the two tests split at the same point.
                if (540000L >= System.currentTimeMillis() - adPreloadBean.getPreloadTime()) {
                    return adPreloadBean;
                }
            }
        }
        return null;
    }

    public void remove(int placeId) {
        for (Iterator<AdPreloadBean> iterator = adPreloadBeanList.iterator(); iterator.hasNext(); ) {
            AdPreloadBean adPreloadBean = iterator.next();
            if (placeId == adPreloadBean.getPlaceId()) {
                iterator.remove();
            }
        }
    }

    private void clear() {
        for (Iterator<AdPreloadBean> iterator = adPreloadBeanList.iterator(); iterator.hasNext(); ) {
            AdPreloadBean adPreloadBean = iterator.next();
            if (540000L < System.currentTimeMillis() - adPreloadBean.getPreloadTime()) {
                iterator.remove();
            }
        }
    }


}
