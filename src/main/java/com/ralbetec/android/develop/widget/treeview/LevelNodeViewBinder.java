/*
 * Fills one tree row from a node whose data is a DeveloperDeviceInitInfoBean: a labelled title, an
 * optional value box, an expand arrow and a left indent. The adapter calls bind for every
 * displayed row and calls onExpandChanged after a click toggles the node. Both methods use the
 * same arrow angles, 90 degrees for expanded and 0 for collapsed, so a rebind after the animation
 * shows no jump. getLayoutId tells the adapter which layout to inflate before this binder is built
 * on it.
 */
package com.ralbetec.android.develop.widget.treeview;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbetec.android.develop.R;
import com.ralbetec.android.develop.bean.DeveloperDeviceInitInfoBean;
import com.ralbetec.android.develop.widget.treeview.base.BaseNodeViewBinder;

import tree.TreeNode;
import app.devtools.DateUtils;

public class LevelNodeViewBinder extends BaseNodeViewBinder {

  /**
   * Fixed for the life of this binder, so every node it binds gets the same indent whatever the
   * node's own depth.
   */
  private int level;
  TextView nodeNameView;
  ImageView arrowView;
  private LinearLayout containerView;
  private EditText infoEditText;

  /**
   * The adapter also builds a binder over a bare placeholder View just to read the layout id.
   * There findViewById returns null for these ids, which is harmless here because the constructor
   * only stores the results.
   */
  public LevelNodeViewBinder(View itemView, int level) {
    super(itemView);
    nodeNameView = itemView.findViewById(R.id.node_name_view);
    arrowView = itemView.findViewById(R.id.arrow_img);
    containerView = itemView.findViewById(R.id.node_container);
    infoEditText = itemView.findViewById(R.id.developer_et_info);
    this.level = level;
  }

  @Override
  public void bind(TreeNode node) {
    // The cast throws ClassCastException when a node carries any other data type. Null data skips
    // the text part, but the arrow and indent are still set.
    DeveloperDeviceInitInfoBean developerInfoBean = (DeveloperDeviceInitInfoBean) node.getData();
    if (developerInfoBean != null) {
      // Known keys get a readable label before the raw key, so "pushConfig" shows as
      // 推送配置:------pushConfig, and any other key is shown as is. With an empty title the name view
      // keeps its previous text.
      if (!TextUtils.isEmpty(developerInfoBean.getTitle())) {
        String title = developerInfoBean.getTitle();
        if (title.equals("grayReleaseConfig")) {
          nodeNameView.setText("灰度更新:------" + title);
        } else if (title.equals("annunciateConfig")) {
          nodeNameView.setText("产品公告:------" + title);
        } else if (title.equals("pushConfig")) {
          nodeNameView.setText("推送配置:------" + title);
        } else if (title.equals("vipConfig")) {
          nodeNameView.setText("会员配置:------" + title);
        } else if (title.equals("columnConfig")) {
          nodeNameView.setText("栏目配置:------" + title);
        } else if (title.equals("distanceConfig")) {
          nodeNameView.setText("距离提醒:------" + title);
        } else if (title.equals("vipPromotionConfig")) {
          nodeNameView.setText("会员推广位:------" + title);
        } else if (title.equals("settingConfig")) {
          nodeNameView.setText("设置配置:------" + title);
        } else if (title.equals("otherConfig")) {
          nodeNameView.setText("其他配置:------" + title);
        } else if (title.equals("tableScreenConfig")) {
          nodeNameView.setText("插屏弹窗:------" + title);
        } else if (title.equals("newUserGuideConfig")) {
          nodeNameView.setText("诱导方式:------" + title);
        } else if (title.equals("appCommentConfig")) {
          nodeNameView.setText("应用好评:------" + title);
        } else if (title.equals("updateConfig")) {
          nodeNameView.setText("应用更新:------" + title);
        } else {
          nodeNameView.setText(developerInfoBean.getTitle());
        }
      }
      // INVISIBLE, unlike GONE, keeps the box's space in the layout.
      if (TextUtils.isEmpty(developerInfoBean.getDescription())) {
        infoEditText.setVisibility(View.INVISIBLE);
      } else {
        infoEditText.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(developerInfoBean.getTitle())) {
          String title = developerInfoBean.getTitle();
          // For these two keys the description must be a decimal integer, which
          // DateUtils.formatTime turns into text; otherwise Long.parseLong throws
          // NumberFormatException. With an empty title the box is shown but its text is not
          // replaced.
          if (title.equals("startTime") || title.equals("endTime")) {
            infoEditText.setText(DateUtils.formatTime(Long.parseLong(developerInfoBean.getDescription())));
          } else {
            infoEditText.setText(developerInfoBean.getDescription());
          }
        }
      }

    }
    if (node.isExpandable()) {
      //展示箭头
      arrowView.setVisibility(View.VISIBLE);
      //确定方向
      arrowView.setRotation(node.isExpanded() ? 90 : 0);
    } else {
      //不需要展示箭头
      arrowView.setVisibility(View.INVISIBLE);
    }
    // New params are built on each bind. Margins are in pixels, so level 2 gives a 60 px indent,
    // and the container is centred vertically in the RelativeLayout row.
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    //增加缩进
    layoutParams.leftMargin = level * 30;
    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
    //设置缩进
    containerView.setLayoutParams(layoutParams);
  }

  //箭头动画
  @Override
  public void onExpandChanged(TreeNode node, boolean isExpand) {
    // A 200 ms rotation to the same angles that bind uses for the expanded and collapsed states.
    if (isExpand) {
      arrowView.animate().rotation(90).setDuration(200).start();
    } else {
      arrowView.animate().rotation(0).setDuration(200).start();
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.developer_item_level;
  }
}
