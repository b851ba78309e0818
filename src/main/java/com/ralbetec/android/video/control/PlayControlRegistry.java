/*
 * Keeps video core controls keyed by core type and tracks which type is current. setCoreControl
 * fills the map. isCoreSupported both checks a type and makes it current when it is present, and
 * getCoreControl returns the control for the current type. releasePlayer releases every stored
 * control and empties the map, so controls must be stored again afterwards.
 */
package com.ralbetec.android.video.control;

import android.os.Build;

import com.ralbetec.android.video.interfaces.IVideoCoreControl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

import video.player.VideoCoreManager;

public class PlayControlRegistry implements VideoCoreManager {

    private ConcurrentHashMap<Integer, IVideoCoreControl> controls = new ConcurrentHashMap<>();

    /**
     * Defaults to type 1, so getCoreControl returns null until a control is stored under 1 or
     * isCoreSupported selects another present type.
     */
    private int currentId = 1;

    @Override
    public boolean isCoreSupported(int coreType) {
        // As a side effect, a present type becomes current. After storing type 2,
        // isCoreSupported(2) returns true and getCoreControl then returns that control. An absent
        // type leaves currentId unchanged.
        if (controls.get(coreType) != null) {
            currentId = coreType;
            return true;
        }
        return false;
    }

    @Override
    public void releasePlayer() {
        // Map.forEach needs API level N, so older devices walk the entry set instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            controls.forEach(new BiConsumer<Integer, IVideoCoreControl>() {
                @Override
                public void accept(Integer integer, IVideoCoreControl videoCoreControl) {
                    if (controls.get(integer) != null){
                        controls.get(integer).releasePlayer();
                    }
                }
            });
        } else {
            for (Map.Entry<Integer,IVideoCoreControl> entry: controls.entrySet()){
                if (null != entry && null != entry.getValue()){
                    entry.getValue().releasePlayer();
                }

            }
        }
        // currentId is kept, so getCoreControl returns null from here on until controls are set
        // again.
        controls.clear();
    }

    @Override
    public IVideoCoreControl getCoreControl() {
        return controls.get(currentId);
    }

    @Override
    public int getCoreType() {
        return currentId;
    }

    @Override
    public void setCoreControl(int coreType, IVideoCoreControl coreControl) {
        // ConcurrentHashMap rejects null values, so a null control is dropped instead of throwing.
        // A second control for the same type replaces the first.
        if (coreControl != null) {
            controls.put(coreType, coreControl);
        }
    }


}
