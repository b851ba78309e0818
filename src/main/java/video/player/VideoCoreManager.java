/*
 * Maps an int core type to an IVideoCoreControl and reports the current type and which types are
 * supported.
 */
package video.player;

import com.ralbetec.android.video.interfaces.IVideoCoreControl;

public interface VideoCoreManager {

    int getCoreType();

    IVideoCoreControl getCoreControl();

    boolean isCoreSupported(int type);

    void setCoreControl(int type, IVideoCoreControl control);

    void releasePlayer();
}
