/*
 * Keeps three caches keyed by placement id plus scene, behind a lazily created singleton: ad
 * managers, ad param objects and placements. Each add, get and remove ignores an empty placement
 * id: adds and removes return, and gets return null. Each call builds a new BaseAdManagerKey,
 * which finds stored entries because keys compare by value. The scene may be null, and (id, null)
 * is then a key separate from (id, "x"). Some methods are synchronized on the instance and others
 * rely only on ConcurrentHashMap, so readers of the maps can run alongside the synchronized
 * writers.
 */
package com.ralbetec.jalnoren.ad.strategy.manager;

import android.text.TextUtils;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.strategy.base.BaseAdManager;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Description: 集合1 object pool ,2 placement param群里配置的数据 ，4 targeting 配置数据
 */
public class AdPlacementManager  {
    private ConcurrentHashMap<BaseAdManagerKey, BaseAdManager> mAdMangerMap;//广告池
    private ConcurrentHashMap<BaseAdManagerKey, AdParam.Base> mAdParamMap;//AdPlacementParams需要区分Scene吗
    private ConcurrentHashMap<BaseAdManagerKey,AdPlacement> mAdPlacementMap;
    private static AdPlacementManager instance;

    private AdPlacementManager() {
        this.mAdMangerMap = new ConcurrentHashMap<>();
        this.mAdParamMap = new ConcurrentHashMap<>();
        this.mAdPlacementMap = new ConcurrentHashMap<>();
    }
    /**
     * The lock is on the class, so concurrent first calls still create only one instance.
     */
    public synchronized static AdPlacementManager getInstance() {
        if (null == instance) {
            instance = new AdPlacementManager();
        }
        return instance;
    }
    /**
     * 放到缓存里面的广告池
     * @param placementId
     * @param adManager
     */
    public void addAdManager(String placementId,String scene , BaseAdManager adManager) {
        if(TextUtils.isEmpty(placementId)){
            return;
        }
        // A later put for the same id and scene replaces the earlier manager; ConcurrentHashMap
        // rejects a null value with NullPointerException.
        mAdMangerMap.put(new BaseAdManagerKey(placementId,scene),adManager);
    }
    public synchronized void addAdParam(String placementId,String scene,AdParam.Base object) {
        if(TextUtils.isEmpty(placementId)){
            return;
        }
        // A null param is dropped here instead of reaching the map, which would throw on a null
        // value.
        if(object == null){
            return;
        }
        mAdParamMap.put(new BaseAdManagerKey(placementId,scene),object);
    }
    public void addAdPlacement(String placementId, String scene,AdPlacement object) {
        if(TextUtils.isEmpty(placementId)){
            return;
        }
        // Unlike addAdParam, there is no null check here, so a null placement makes put throw
        // NullPointerException.
        mAdPlacementMap.put(new BaseAdManagerKey(placementId,scene),object);
    }
    /**
     *  获取缓存广告池子的广告
     * @param placementId
     * @return
     */
    public BaseAdManager getAdManager(String placementId,String scene) {
        if(TextUtils.isEmpty(placementId)){
            return null;
        }
        return mAdMangerMap.get(new BaseAdManagerKey(placementId,scene));
    }
    public synchronized AdParam.Base getAdParam(String placementId,String scene) {
        if(TextUtils.isEmpty(placementId)){
            return null;
        }
        // Returns the mapped param, or null when nothing is stored for this id and scene.
        if(mAdParamMap!=null&&mAdParamMap.get(new BaseAdManagerKey(placementId,scene))!=null){
            return mAdParamMap.get(new BaseAdManagerKey(placementId,scene));
        }
        return null;
    }
    public AdPlacement getAdPlacement(String placementId,String scene) {
        if(TextUtils.isEmpty(placementId)){
            return null;
        }
        return mAdPlacementMap.get(new BaseAdManagerKey(placementId,scene));
    }
    public synchronized void removeAdManager(String placementId,String scene) {
        if(TextUtils.isEmpty(placementId)){
            return;
        }
        mAdMangerMap.remove(new BaseAdManagerKey(placementId,scene));
    }
    public synchronized void removeAdParam(String placementId,String scene) {
        if(TextUtils.isEmpty(placementId)){
            return;
        }
        mAdParamMap.remove(new BaseAdManagerKey(placementId,scene));
    }
    public synchronized void removeAdPlacement(String placementId,String scene) {
        if(TextUtils.isEmpty(placementId)){
            return;
        }
        mAdPlacementMap.remove(new BaseAdManagerKey(placementId,scene));
    }

    /**
     * Used as the map key: two keys built from equal placement id and scene strings match, even
     * when both scenes are null.
     */
    public static class BaseAdManagerKey {
        String placementId;
        String scene;
        public BaseAdManagerKey(String placementId, String scene) {
            this.placementId = placementId;
            this.scene = scene;
        }
       @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            BaseAdManagerKey that = (BaseAdManagerKey) o;
            //只通过placementId及scene进行比较
            return Objects.equals(placementId, that.placementId)&&Objects.equals(scene, that.scene);
        }
        @Override
        public int hashCode() {
            //只通过placementId及scene进行hashcode的运算
            return Objects.hash(placementId,scene);
        }

        @Override
        public String toString() {
            return "BaseAdManagerKey{" +
                    "placementId='" + placementId + '\'' +
                    ", scene='" + scene + '\'' +
                    '}';
        }
    }


    public ConcurrentHashMap<BaseAdManagerKey, AdPlacement> getAdPlacementMap() {
        // Returns the live map, not a copy, so changes made through it are seen by getAdPlacement
        // and removeAdPlacement.
        return mAdPlacementMap;
    }
}
