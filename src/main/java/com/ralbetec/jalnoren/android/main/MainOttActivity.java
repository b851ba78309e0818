/*
 * Main grid screen that lists video columns and opens a player page for the column the user picks.
 * onCreate binds the views and starts the video database and network utilities. After a 500 ms
 * delay it requests the column list and builds a three-column grid. The request fills the shared
 * columns list that the adapter displays. A click on an item launches VideoOttActivity with the
 * column's id and name as extras. The back key is consumed and opens an exit confirmation, so the
 * screen closes only through that dialog's positive button.
 */
package com.ralbetec.jalnoren.android.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbetec.jalnoren.android.main.listener.OttItemListener;
import com.ralbetec.jalnoren.android.main.adapter.OttAdapter;
import com.ralbetec.jalnoren.android.main.ott.OttColumnBean;
import com.ralbetec.jalnoren.android.main.ott.OttColumnLoader;
import com.ralbetec.jalnoren.android.main.view.LoadingView;
import com.ralbetec.jalnoren.android.videoplay.manager.PlayerManager;
import com.ralbetec.jalnoren.network.ApiResponse;
import com.ralbetec.jalnoren.core.service.video.VideoServiceManager;
import com.ralbetec.jalnoren.core.util.NetworkUtils;
import com.ralbetec.jalnoren.core.util.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class MainOttActivity extends AppCompatActivity implements OttItemListener{

    private RecyclerView recyclerView;
    private ImageView albumImage;
    private TextView detailText;
    private TextView deviceText;
    private TextView descText;
    private TextView typePinkText;
    private TextView typeYellowText;
    private LinearLayout playerFailedLayout;
    private RelativeLayout recyclerLayout;

    private LoadingView loadingView;

    private OttAdapter adapter;
    /**
     * This list is handed to the adapter and refilled in place by the request callback, so it must
     * not be reassigned or the grid would stop seeing new data.
     */
    private List<OttColumnBean> columns = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_ott);

        recyclerView = findViewById(R.id.rv_tv_view);
        detailText = findViewById(R.id.tv_detail);
        albumImage = findViewById(R.id.iv_album_img);
        typePinkText = findViewById(R.id.tv_type_pink);
        typeYellowText = findViewById(R.id.tv_type_yellow);
        descText = findViewById(R.id.tv_desc);
        playerFailedLayout = findViewById(R.id.video_ll_video_player_failed);
        recyclerLayout = findViewById(R.id.fl_rv_layout);
        deviceText = findViewById(R.id.tv_showdevice);

        // The database is started before the network utilities and before the delayed column
        // request that runs after them.
        initDatabase();

        initNetwork();

        // The Handler is created on the main thread in onCreate, so both delayed calls run on the
        // main thread 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadColumns();
                initVideoPlayer();
            }
        }, 500);

    }

    private void initVideoPlayer() {
        PlayerManager.init();
    }

    private void initDatabase() {
        // 初始化数据库
        try {
            // A failure is only logged and the screen keeps starting up without the database.
            VideoServiceManager.getInstance().initDatabase();
        }catch (Exception e){
            LogUtils.log("initDataBase", "initDataBase: ");
        }
    }

    private void initNetwork() {
        initViews();
        com.ralbetec.jalnoren.core.util.NetworkUtils.init(this);
    }

    private void loadColumns() {
        // 加载动画
        loadingView = new LoadingView();

        OttColumnLoader otherLoader = new OttColumnLoader();
        // The request runs on an IO thread and its result is posted to the main thread, so the UI
        // updates in the callbacks run there.
        otherLoader.requestColumns().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponse<List<OttColumnBean>>>() {
                    @Override
                    public void accept(ApiResponse<List<OttColumnBean>> listApiResponse) throws Exception {
                        onSuccess(listApiResponse);
                    }

                    public void onSuccess(ApiResponse<List<OttColumnBean>> response) throws Exception {
                        playerFailedLayout.setVisibility(View.GONE);
                        for (int i = 0; i < response.data.size(); i++) {
                            Log.i("Ott_test", "accept: " + response.getData().get(i).toString());
                        }
                        // The list is cleared and refilled in place, so a repeated load replaces
                        // the columns instead of appending to them.
                        columns.clear();
                        columns.addAll(response.getData());
                        adapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onError(throwable);
                    }

                    // Errors are only logged; the grid stays empty or keeps its earlier contents.
                    public void onError(Throwable throwable) throws Exception {
                        Log.i("Ott_test", " accept throwable: " + throwable.getMessage());
                    }
                });

       
        // The adapter is built after subscribe, but results arrive through a main-thread post only
        // after this method returns, so adapter is set when onSuccess calls notifyDataSetChanged.
        adapter = new OttAdapter(columns, false);
        adapter.setOnItemListener(this);

        // Three spans in a vertical grid put three columns in each row, for example seven columns
        // make three rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.supportsPredictiveItemAnimations();
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);

        // The gap is read in pixels from a dimension resource and passed to the item decoration
        // below.
        int space = getResources().getDimensionPixelSize(R.dimen.recyclerView_item_space);

       DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);

        //设置间隔
        recyclerView.addItemDecoration(new SpaceItemDecoration(space));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemStateChanged(final View v, boolean isChange, Object holder) {

    }

    @Override
    public void onItemClick(View v, Object item) {
        // The column id is fixed at 1 for every item, so items differ only in topic id and name.
        int columnId = 1;
        // The cast expects the adapter to report an OttColumnBean, and its ID becomes the topic id
        // of the page opened.
        OttColumnBean bean = (OttColumnBean) item;
        int topicId = bean.getID();
        String name = bean.getName();
        // 跳转页面
         openVideoPage("动画", columnId, topicId, name);
    }

    protected void openVideoPage(String title, int columnId, int topicId, String name) {
        // The 16 only sizes the Bundle at the start; it does not limit how many extras it can
        // hold.
        Bundle extras = new Bundle(16);
        extras.putString("page", title);
        extras.putBoolean("is_off_line_page", false);
        extras.putInt("topic_id", topicId);
        extras.putInt("column_id", columnId);
        extras.putString("album_name", name);
        extras.putBoolean("can_play_next", false);

        // The extras are the launched activity's only input: page title, offline flag, topic and
        // column ids, album name and the can-play-next flag.
        Intent videoIntent = new Intent(MainOttActivity.this, VideoOttActivity.class);
        videoIntent.putExtras(extras);
        startActivity(videoIntent);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish is skipped and the dialog
        // decides.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Log.d("Ott_main", "back--->");
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("退出")
                .setMessage("确定退出应用吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.i("Ott_main", "onClick exit positive ");
                        // Only this button finishes the activity; cancelling just dismisses the
                        // dialog and the screen stays open.
                        MainOttActivity.this.finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.i("Ott_main", "onClick exit negative ");
                        dialog.dismiss();
                    }
                });

        builder.show();
    }

    private void initViews(){
    }

    /**
     * 间隔线
     */
    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Gap in pixels used as both the top and the left offset of every item.
         */
        private int spacing;

        SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        /**
         * Only the top and left are set, so with a spacing of 10 px each item sits 10 px below and
         * to the right of its neighbour or the edge, and there is no gap after the last row or
         * column.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // 间隔宽度
            outRect.top = outRect.left = spacing;
        }
    }
}
