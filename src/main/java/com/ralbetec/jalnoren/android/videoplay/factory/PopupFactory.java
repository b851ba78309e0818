/*
 * Every create method first passes the view through replace, which dismisses and drops any tracked
 * popup that already shows the same content view. It then builds the popup and records it through
 * add. The list of popups is the only state, and release dismisses everything still tracked and
 * empties it.
 */
package com.ralbetec.jalnoren.android.videoplay.factory;

import android.widget.TextView;

import com.ralbetec.jalnoren.android.videoplay.R;
import com.ralbetec.jalnoren.android.videoplay.bean.VideoAlbumDetailBean;
import com.ralbetec.jalnoren.android.videoplay.panel.AlbumDownloadPopup;
import com.ralbetec.jalnoren.android.videoplay.panel.SleepTimePopup;
import com.ralbetec.jalnoren.android.videoplay.panel.WatchTimePopup;
import com.ralbetec.jalnoren.android.videoplay.popup.PopupWrapper;
import com.ralbetec.jalnoren.android.videoplay.popupwindow.PopupPosition;
import com.ralbetec.jalnoren.android.videoplay.popupwindow.PopupView;
import com.ralbetec.jalnoren.core.service.video.VideoDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the older play screen's popups, one of each kind at a time, and closes them all on
 * release.
 */
public class PopupFactory {

    /**
     * Holds the popups created here and not yet replaced or released, in creation order. A popup
     * closed by other means stays listed until replace or release.
     */
    private final List<PopupWrapper> popups = new ArrayList<>();

    public PopupWrapper createScreenPopup(PopupView view, PopupPosition position, PopupWrapper.PopupDismissListener listener) {
        return add(new PopupWrapper(replace(view), position, listener));
    }

    public WatchTimePopup createWatchTimePopup(PopupView view, PopupPosition position, WatchTimePopup.WatchTimeListener listener) {
        return add(new WatchTimePopup(replace(view), position, listener));
    }

    public SleepTimePopup createSleepTimePopup(PopupView view, PopupPosition position, int mode, SleepTimePopup.SleepTimeListener listener) {
        return add(new SleepTimePopup(replace(view), position, mode, listener));
    }

    /**
     * A null album detail leaves the summary empty. The texts are set on the content view before
     * replace closes any popup that already shows it.
     */
    public PopupWrapper createAlbumIntroPopup(PopupView view, PopupPosition position, String albumName,
                                              VideoAlbumDetailBean albumDetail, PopupWrapper.PopupDismissListener listener) {
        ((TextView) view.getContentView().findViewById(R.id.video_tv_album_intro_name)).setText(albumName);
        ((TextView) view.getContentView().findViewById(R.id.video_tv_album_intro_summary))
                .setText(albumDetail == null ? "" : albumDetail.getSummary());
        return add(new PopupWrapper(replace(view), position, listener));
    }

    public AlbumDownloadPopup createAlbumDownloadPopup(PopupView view, PopupPosition position, List<VideoDetailBean> videoList,
                                                       PopupWrapper.PopupDismissListener listener) {
        return add(new AlbumDownloadPopup(replace(view), position, videoList, listener));
    }

    public void release() {
        // Dismisses every popup before clearing, so a second release finds an empty list and does
        // nothing.
        for (PopupWrapper popup : popups) {
            popup.dismiss();
        }
        popups.clear();
    }

    /** Closes the popup that shows this content, so it is shown once. */
    private PopupView replace(PopupView view) {
        // Walks backwards so that remove(i) does not shift entries still to be checked. Matching
        // is by identity of the content view: with [A, B] where B shows the view, i=1 removes and
        // dismisses B, then i=0 checks A.
        for (int i = popups.size() - 1; i >= 0; i--) {
            if (popups.get(i).getContentView() == view.getContentView()) {
                popups.remove(i).dismiss();
            }
        }
        return view;
    }

    /**
     * Generic, so each create method returns its own popup subtype without a cast.
     */
    private <T extends PopupWrapper> T add(T popup) {
        popups.add(popup);
        return popup;
    }
}
