/*
 * Fills the popup's RecyclerView with a four-column grid backed by one VideoDownloadAdapter
 * holding the episode list given at construction. That list never changes afterwards. onResume and
 * each download event only redraw every cell, so the adapter can show the current states.
 */
package com.ralbetec.jalnoren.android.videoplay.panel;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbetec.jalnoren.android.videoplay.R;
import com.ralbetec.jalnoren.android.videoplay.adapter.VideoDownloadAdapter;
import com.ralbetec.jalnoren.android.videoplay.popup.PopupWrapper;
import com.ralbetec.jalnoren.android.videoplay.popupwindow.PopupPosition;
import com.ralbetec.jalnoren.android.videoplay.popupwindow.PopupView;
import com.ralbetec.jalnoren.core.service.video.VideoDetailBean;

import java.util.List;

import app.model2.DownloadRequest;

/**
 * The older play screen's album download list: each episode with its download state; a click
 * starts, stops or resumes its download (VideoDownloadAdapter).
 */
public class AlbumDownloadPopup extends PopupWrapper {

    private final VideoDownloadAdapter adapter;

    public AlbumDownloadPopup(PopupView popupView, PopupPosition position, List<VideoDetailBean> videoList,
                              PopupDismissListener listener) {
        super(popupView, position, listener);
        adapter = new VideoDownloadAdapter() {
            {
                // Set in the anonymous subclass's initializer, so the item layout is in place
                // before setNewData is called.
                mLayoutResId = R.layout.video_item_video_download;
            }
        };
        adapter.setNewData(videoList);
        RecyclerView list = popupView.getContentView().findViewById(R.id.video_rv_album_download);
        list.setLayoutManager(new GridLayoutManager(popupView.context, 4));
        list.setAdapter(adapter);
    }

    /** Download states may have changed while the screen was away. */
    public void onResume() {
        adapter.notifyDataSetChanged();
    }

    public void onPause() {
    }

    /**
     * The event's content is not used; any event redraws the whole list.
     */
    public void onDownloadEvent(DownloadRequest event) {
        adapter.notifyDataSetChanged();
    }
}
