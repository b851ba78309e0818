/*
 * Tracks the view holders of the video play screen in a map keyed by each holder's name, attaching
 * them to a root view and releasing them when the screen is rebuilt or recycled. attachHolders
 * fills the map, and each typed getter looks up a holder by a fixed name and caches it in a field,
 * so those fields must be cleared whenever the map is emptied. The reusing flag links
 * attachHolders and recycle: when set, the next recycle call only clears it and keeps the holders.
 */
package app.video2;

import android.view.ViewGroup;

import com.ralbetec.jalnoren.android.videoplay.VideoPlayActivity;
import com.ralbetec.jalnoren.android.videoplay.viewholder.BaseVideoViewHolder;
import com.ralbetec.jalnoren.android.videoplay.viewholder.PlayBufferViewHolder;
import com.ralbetec.jalnoren.android.videoplay.viewholder.PlayErrorViewHolder;
import com.ralbetec.jalnoren.android.videoplay.viewholder.PlayListViewHolder;
import com.ralbetec.jalnoren.android.videoplay.viewholder.PlayLoadingViewHolder;
import com.ralbetec.jalnoren.android.videoplay.viewholder.DalroLiaInfoPanelViewHolder;
import com.ralbetec.jalnoren.android.videoplay.viewholder.PlayVideoViewHolder;

import app.log2.Logger;
import app.utils.ActivityStateUtils;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ViewHolderManager {

    /**
     * Cached results of the typed getters below; clearHolderFields nulls them so they do not keep
     * pointing at released holders.
     */
    private PlayListViewHolder listHolder;

    private PlayBufferViewHolder bufferHolder;

    private PlayErrorViewHolder errorHolder;

    private PlayLoadingViewHolder loadingHolder;

    private DalroLiaInfoPanelViewHolder policyInfoHolder;

    private PlayVideoViewHolder videoHolder;

    /**
     * Set when attachHolders replaced existing holders or after a full recycle; recycle checks it
     * to skip releasing.
     */
    private boolean reusing;

    /**
     * Created lazily by getHolderMap as a ConcurrentHashMap and set back to null by a full
     * recycle.
     */
    private Map<String, BaseVideoViewHolder> viewHolderMap;

    /**
     * 将各ViewHolder的值清空
     */
    private synchronized void clearHolderFields() {
        loadingHolder = null;
        listHolder = null;
        bufferHolder = null;
        errorHolder = null;
        policyInfoHolder = null;
        videoHolder = null;
    }

    /**
     * 清空屏幕上的所有View、所有ViewHolder
     */
    private synchronized void releaseAllHolders() {
        Map<String, BaseVideoViewHolder> holderMap = viewHolderMap;
        // Calls release on every non-null holder, then empties the map; a null or empty map is
        // left as it is.
        if (holderMap != null && !holderMap.isEmpty()) {
            Set<Map.Entry<String, BaseVideoViewHolder>> entrySet = holderMap.entrySet();
            for (Map.Entry<String, BaseVideoViewHolder> entry : entrySet) {
                BaseVideoViewHolder baseViewHolder = entry.getValue();
                if (baseViewHolder != null) {
                    baseViewHolder.release();
                }
            }
            holderMap.clear();
        }
    }

    public void attachHolders(VideoPlayActivity videoPlayActivity, ViewGroup rootView, BaseVideoViewHolder... viewHolders) {
        // With no holders to show, the activity is finished unless it is already invalid.
        if (viewHolders == null || viewHolders.length <= 0) {
            if (!ActivityStateUtils.isActivityInvalid(videoPlayActivity))
                videoPlayActivity.finish();
            return;
        }
        // 清空
        reusing = false;
        // reusing becomes true only when holders from an earlier call are still present; those are
        // released and the cached typed fields cleared before the new set is attached.
        Map<String, BaseVideoViewHolder> holderMap = getHolderMap();
        if (holderMap != null && !holderMap.isEmpty()) {
            reusing = true;
            releaseAllHolders();
            clearHolderFields();
        }
        for (BaseVideoViewHolder baseViewHolder : viewHolders) {
            // A null entry ends the loop, so holders after it are not attached while earlier ones
            // stay attached.
            if (baseViewHolder == null) {
                Logger.logWarning("baseViewHolder == null,请检查");
                return;
            }
            String holderName = baseViewHolder.getViewHolderName();
            if (holderMap != null) {
                // A name already in the map also ends the loop; for example two holders both named
                // view_holder_list attach only the first and skip every holder after the second.
                if (holderMap.isEmpty() || !holderMap.containsKey(holderName)) {
                    baseViewHolder.attach(videoPlayActivity, rootView);
                    holderMap.put(holderName, baseViewHolder);
                } else {
                    return;
                }
            }
        }
    }

    public PlayBufferViewHolder getBufferHolder() {
        if (bufferHolder != null)
            return bufferHolder;
        // Looks the holder up by name once and keeps it in the field; returns null when none is
        // attached or the entry has another type.
        BaseVideoViewHolder baseViewHolder = findHolder("view_holder_play_buffer");
        if (baseViewHolder != null && baseViewHolder instanceof PlayBufferViewHolder) {
            bufferHolder = ((PlayBufferViewHolder)baseViewHolder);
            return bufferHolder;
        }
        return null;
    }

    public PlayErrorViewHolder getErrorHolder() {
        if (errorHolder != null)
            return errorHolder;
        BaseVideoViewHolder baseViewHolder = findHolder("view_holder_play_error");
        if (baseViewHolder != null && baseViewHolder instanceof PlayErrorViewHolder) {
            errorHolder = ((PlayErrorViewHolder)baseViewHolder);
            return errorHolder;
        }
        return null;
    }

    public PlayListViewHolder getListHolder() {
        if (listHolder != null)
            return listHolder;
        BaseVideoViewHolder baseViewHolder = findHolder("view_holder_list");
        if (baseViewHolder != null && baseViewHolder instanceof PlayListViewHolder) {
            listHolder = ((PlayListViewHolder)baseViewHolder);
            return listHolder;
        }
        return null;
    }

    public PlayLoadingViewHolder getLoadingHolder() {
        // Unlike the other getters, the video name is refreshed from the list holder's current
        // video on every call, whether the holder comes from the field or from the first lookup.
        if (loadingHolder != null) {
            if (listHolder != null && listHolder.getCurrentVideo() != null) {
                loadingHolder.setVideoName(listHolder.getCurrentVideo().getName());
            }
            return loadingHolder;
        }
        BaseVideoViewHolder baseViewHolder = findHolder("view_holder_play_loading");
        if (baseViewHolder != null && baseViewHolder instanceof PlayLoadingViewHolder) {
            loadingHolder = ((PlayLoadingViewHolder)baseViewHolder);
            if (listHolder != null && listHolder.getCurrentVideo() != null) {
                loadingHolder.setVideoName(listHolder.getCurrentVideo().getName());
            }
            return loadingHolder;
        }
        return null;
    }

    public DalroLiaInfoPanelViewHolder getPolicyInfoHolder() {
        if (policyInfoHolder != null)
            return policyInfoHolder;
        BaseVideoViewHolder baseViewHolder = findHolder("view_holder_policy_info_panel");
        if (baseViewHolder != null && baseViewHolder instanceof DalroLiaInfoPanelViewHolder) {
            policyInfoHolder = ((DalroLiaInfoPanelViewHolder)baseViewHolder);
            return policyInfoHolder;
        }
        return null;
    }

    public PlayVideoViewHolder getVideoHolder() {
        if (videoHolder != null)
            return videoHolder;
        BaseVideoViewHolder baseViewHolder = findHolder("view_holder_play_video");
        if (baseViewHolder != null && baseViewHolder instanceof PlayVideoViewHolder) {
            videoHolder = ((PlayVideoViewHolder)baseViewHolder);
            return videoHolder;
        }
        return null;
    }

    public BaseVideoViewHolder findHolder(String holderName) {
        Map<String, BaseVideoViewHolder> holderMap = getHolderMap();
        // The test rejects only an empty map; for a non-empty map without the name, get returns
        // null as well.
        if (holderMap != null && !(holderMap.isEmpty() && !holderMap.containsKey(holderName))) {
            return holderMap.get(holderName);
        }
        return null;
    }

    /**
     * Because the map is created when absent, attachHolders and findHolder always get a non-null
     * map from here.
     */
    public Map<String, BaseVideoViewHolder> getHolderMap() {
        if (viewHolderMap == null)
            viewHolderMap = new ConcurrentHashMap<>();
        return viewHolderMap;
    }

    public synchronized void recycle() {
        // When reusing is set, by attachHolders replacing holders or by a previous full recycle,
        // this call only clears the flag and releases nothing.
        if (reusing) {
            reusing = false;
            return;
        }
        releaseAllHolders();
        Map<String, BaseVideoViewHolder> holderMap = viewHolderMap;
        // After releaseAllHolders the map is empty, so the cached fields are cleared and the map
        // dropped; getHolderMap creates a fresh one on next use.
        if (holderMap != null && holderMap.isEmpty()) {
            clearHolderFields();
            holderMap.clear();
            viewHolderMap = null;
        }
        // Setting the flag makes the next recycle call do nothing but clear it.
        reusing = true;
    }
}
