/*
 * Turns video details into list rows showing a thumbnail, a numbered title and a download badge
 * with a progress bar. convert reuses one ItemViewHolder per row view, kept in the view's tag, and
 * binds it to the row's video. It also sets a click handler that, by the video's state code,
 * starts a download, removes a running one, resumes a stopped one or shows a toast for a finished
 * one. Each holder listens on EventBus only while its view is attached, and redraws when a
 * DownloadRequest event names its video. State codes are 0 none, 1 waiting, 2 downloading, 3
 * stopped, 4 error and 5 finished.
 */
package com.ralbetec.jalnoren.android.videoplay.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.device.ToastHelper;
import app.model2.DownloadRequest;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.videoplay.R;
import com.ralbetec.jalnoren.android.videoplay.analytics.VideoPlayAnalytics;
import com.ralbetec.jalnoren.android.videoplay.bean.VideoItemDownloadPolicyBean;
import com.ralbetec.jalnoren.base.download.VideoDownloadHelper;
import com.ralbetec.jalnoren.core.adapter.BaseQuickAdapter;
import com.ralbetec.jalnoren.core.adapter.BaseViewHolder;
import com.ralbetec.jalnoren.core.image.ImageLoader;
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig;
import com.ralbetec.jalnoren.core.service.video.VideoDetailBean;
import com.ralbetec.jalnoren.core.service.video.VideoDownloadPolicyCache;
import com.ralbetec.jalnoren.core.service.video.callback.ToastCallback;
import com.ralbetec.jalnoren.core.util.DensityUtil;
import com.ralbetec.jalnoren.core.util.NetworkUtils;
import com.ralbetec.jalnoren.core.util.NumberUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoDownloadAdapter extends BaseQuickAdapter<VideoDetailBean, BaseViewHolder> {
    /**
     * The click handler, the holders and VideoDownloadHelper all use this one callback, so their
     * messages show as short toasts in the adapter's context.
     */
    private ToastCallback toaster = new ToastCallback() {
        @Override
        public void showToast(String text) {
            ToastHelper.showShortToast(mContext, text);
        }
    };
    /**
     * Every convert call overwrites this field, so it only points at the holder being bound; the
     * click handler reads the video, not this field.
     */
    private VideoDownloadAdapter.ItemViewHolder currentHolder;
    private ImageLoadConfig imageConfig;

    @Override
    protected void convert(BaseViewHolder holder, final VideoDetailBean video) {
        // A new row view builds its holder once, which also hooks the attach listener; a recycled
        // view takes the holder from its tag, so the view lookups and listener are not repeated.
        if (holder.itemView.getTag() == null) {
            currentHolder = new VideoDownloadAdapter.ItemViewHolder(holder.itemView);
            holder.itemView.setTag(currentHolder);
        } else{
            currentHolder = (VideoDownloadAdapter.ItemViewHolder) holder.itemView.getTag();
        }
        currentHolder.bind(video);
        ImageLoader.getInstance().loadImage(currentHolder.imageView, video.getVideoImg(),
                imageConfig);
        // Positions count from zero, so the first row is formatted as serial 1, and that text is
        // put in front of the name.
        String videoNum = NumberUtil.formatSerial(holder.getAdapterPosition() + 1);
        currentHolder.titleView.setText(videoNum+video.getVideoName());
        // Each bind makes a new listener that closes over this row's video, so a recycled view
        // acts on the video it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int videoId = video.getVideoId();
                // The code is the one refreshDownloadState last wrote. Waiting (1) and error (4)
                // fall to default, so a tap does nothing.
                switch (video.getState()) {
                    case 0: //没有下载
                        // A network type of "0" counts as no connection: the no-network toast
                        // shows and nothing else runs, the analytics included.
                        if("0".equals(NetworkUtils.getNetworkType(mContext))) {
                            toaster.showToast(mContext.getString(R.string.common_no_net));
                            return;
                        }
                        VideoPlayAnalytics videoPlayAnalytics = new VideoPlayAnalytics(mContext);
                        videoPlayAnalytics.recordPage("play_page","");
                        videoPlayAnalytics.recordDownload("");
                        // The video's id, policy id, definition and keys are saved in
                        // VideoDownloadPolicyCache before VideoDownloadHelper starts the download.
                        VideoDownloadPolicyCache.save(new VideoItemDownloadPolicyBean(
                                video.getVideoId(), video.getDownloadPolicyId(), video.getVideoDefinition(), video.getAppKey(), video.getAppSecret(),video.getMgTvKey(), 0, null));
                        VideoDownloadHelper.startDownload(mContext, video,toaster);
                        break;
                    case 2: //downloading
                        // Tapping a running download removes it from the manager, keyed by the
                        // video id as a decimal string.
                        DownloadManager.getInstance().removeDownload(""+videoId);
                        break;
                    case 3: //stop
                        if("0".equals(NetworkUtils.getNetworkType(mContext))) {
                            toaster.showToast(mContext.getString(R.string.common_no_net));
                            return;
                        }
                        // The stopped download is looked up by the same string id and restarted,
                        // and only when the network check above passes.
                        DownloadInfo info = DownloadManager.getInstance().getVideoInfoBySourceId(""+videoId);
                        DownloadManager.getInstance().startDownload(info);
                        break;
                    case 5: //finish
                        toaster.showToast("");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        EventBus.getDefault().unregister(this);
    }

    protected VideoDownloadAdapter() {
        super(0, null);
    }

    /**
     * video info + download info
     */
    public class ItemViewHolder {
        ImageView imageView;
        TextView titleView;
        RelativeLayout downloadLayout;
        ImageView downloadIcon;
        ProgressBar downloadProgress;
        VideoDetailBean video;

        /**
         * Registration follows attachment, so only holders whose views are on screen get download
         * events, and each register is paired with an unregister on detach.
         */
        public ItemViewHolder(View view) {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    EventBus.getDefault().register(ItemViewHolder.this);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    EventBus.getDefault().unregister(ItemViewHolder.this);
                }
            });
            imageView = view.findViewById(R.id.video_iv_video_image);
            titleView = view.findViewById(R.id.video_tv_video_name);
            downloadLayout = view.findViewById(R.id.video_rl_video_download);
            downloadIcon = view.findViewById(R.id.video_iv_video_download);
            downloadProgress = view.findViewById(R.id.video_pb_video_download);
        }

        /**
         * A recycled holder gets the new video here, so its event filter and redraws follow that
         * video. This refresh passes false, so it never shows a toast.
         */
        public void bind(VideoDetailBean video) {
            this.video = video;
            updateView(false);
        }

        public void updateView(boolean showToast) {
            refreshDownloadState(showToast);
            int progress = video.getProgress();
            switch (video.getState()) {
                case 1:
                    break;
                case 2:
                    // A started download that has received nothing yet shows 1 percent, so the bar
                    // is not empty while it runs.
                    if (progress == 0) {
                        progress = 1;
                    }
                    break;
                case 3:
                    break;
                // Waiting (1) and stopped (3) keep the stored percentage. Error, not downloaded
                // and any unknown code clear the bar.
                case 4:
                case 0:
                default:
                    progress = 0;
                    break;
            }
            updateIcon(video.getState());
            downloadProgress.setProgress(progress);
        }

        /**
         * Copies the manager's record for this video into the bean, setting a state code from 1 to
         * 5 and a percentage. With no record, the video becomes 0 (not downloaded) at 0 percent.
         */
        public void refreshDownloadState(boolean showToast) {
            DownloadInfo videoInfo = DownloadManager.getInstance().getVideoInfoBySourceId(""+video.getVideoId());
            if (videoInfo != null) {
                switch (videoInfo.getState()){
                    case WAITING:
                        video.setState(1);
                        break;
                    case STARTED:
                        video.setState(2);
                        break;
                    case ERROR:
                        video.setState(4);
                        break;
                    case STOPPED:
                        // Only event-driven refreshes pass true, so a download that stops while
                        // offline toasts on events, never on a bind.
                        if(showToast){
                            if ("0".equals(NetworkUtils.getNetworkType(mContext))) {
                                toaster.showToast(mContext.getString(R.string.common_no_net));
                            }
                        }
                        video.setState(3);
                        break;
                    case FINISHED:
                        video.setState(5);
                        break;
                    default:
                        video.setState(1);
                        break;
                }
                if (videoInfo.getFileLength() > 0 ) {
                    // Multiplying by 100L keeps the product in long arithmetic before the division
                    // truncates it: 250 of 1000 bytes gives 25. A length of 0 or less sets 0 and
                    // avoids dividing by zero.
                    long progressLong = videoInfo.getProgress()*100L / videoInfo.getFileLength() ;
                    video.setProgress((int)progressLong);
                }else{
                    video.setProgress(0);
                }
            } else {
                video.setState(0);
                video.setProgress(0);
            }
        }

        /**
         * Picks the badge drawable for a state code. State 0, or any code outside 1 to 5, leaves
         * the resource at 0, which clears the background.
         */
        public void updateIcon(int state) {
            int backgroundResources = 0;
            switch (state) {
                case 0:
                    break;
                case 1:
                    backgroundResources = R.drawable.common_video_download_waiting;
                    break;
                case 2:
                    backgroundResources = R.drawable.common_video_download_on;
                    break;
                case 3:
                    backgroundResources = R.drawable.common_video_download_pause;
                    break;
                case 4:
                    backgroundResources = R.drawable.common_video_download_failed;
                    break;
                case 5:
                    backgroundResources = R.drawable.video_download_success;
                    break;
            }
            downloadIcon.setBackgroundResource(backgroundResources);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // With no badge or the finished one, the overlay is hidden and the icon is pinned
            // bottom-right, pulled out 4dp. Otherwise the overlay shows and the icon is centered.
            if (backgroundResources == 0 || backgroundResources == R.drawable.video_download_success) {
                downloadLayout.setVisibility(View.GONE);
                layoutParams.rightMargin = DensityUtil.dp2px(-4);
                layoutParams.bottomMargin = DensityUtil.dp2px(-4);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            } else {
                downloadLayout.setVisibility(View.VISIBLE);
                layoutParams.rightMargin = DensityUtil.dp2px(0);
                layoutParams.bottomMargin = DensityUtil.dp2px(0);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
            downloadIcon.setLayoutParams(layoutParams);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(DownloadRequest event) {
            DownloadInfo info = event.info;
            if (info != null && info.getType() == DownloadInfo.ContentType.VIDEO) {
                // The source id must be a decimal integer string, or Integer.valueOf throws
                // NumberFormatException. Only an event for this holder's current video causes a
                // redraw, with toasts allowed.
                int videoId = Integer.valueOf(info.getSourceId());
                if (video.getVideoId() == videoId) {
                    updateView(true);
                }
            }
        }
    }
}
