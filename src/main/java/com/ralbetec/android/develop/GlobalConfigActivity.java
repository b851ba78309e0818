/*
 * Shows a configuration JSON string as an expandable tree inside this screen's container. onCreate
 * inflates the layout and looks up the container before init runs, because showConfigTree adds the
 * tree view to that container. init picks the JSON source from the int extra "fromWhere": 0, which
 * is also the value when the extra is absent, reads the "globalconfig" string extra; 1 fetches the
 * config through reflection on BBConfig and serializes it with GsonUtils; any other value leaves
 * the screen empty.
 */
package com.ralbetec.android.develop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.ralbetec.android.config.library.BBConfig;
import com.ralbetec.android.develop.widget.treeview.TreeView;
import com.ralbetec.android.util.GsonUtils;

import configtree.NodeViewFactory;
import tree.TreeNode;
import app.log2.Logger;

import java.lang.reflect.Method;

/**
 * 展示全局配置Activity
 */

public class GlobalConfigActivity extends AppCompatActivity {
    private ViewGroup configContainer;

    private void showConfigTree(String json){
        TreeNode root = TreeNode.create();
        // The empty root is handed to BBDeveloper together with the JSON before TreeView wraps it,
        // so the tree is filled before its view is created.
        BBDeveloper.getInstance().buildChildTree(json, root, 0);
        TreeView tView = new TreeView(root, this, new NodeViewFactory());
        View view = tView.getView();
        // MATCH_PARENT in both directions lets the tree take the whole container.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        configContainer.addView(view);
    }

    private void init(){
        Intent intent = getIntent();
        if (intent == null){
            Logger.logInfo("GlobalConfigActivity", "intent == null");
            return;
        }
        int fromWhere = intent.getIntExtra("fromWhere", 0);
        // A launch without the extra lands here; a missing or empty JSON string adds nothing, so
        // the container stays blank.
        if (fromWhere == 0) {
            String json = intent.getStringExtra("globalconfig");
            if (!TextUtils.isEmpty(json)) {
                showConfigTree(json);
            }
        } else if (fromWhere == 1) {
            Logger.logInfo("GlobalConfigActivity", "from adb");
            try {
                int defaultValue = BBConfig.DEFAULT_VALUE;

                Method method = BBConfig.class.getMethod("getInstance");
                Object configSObj = method.invoke(new Object());
                method = BBConfig.class.getMethod("getConfig");
                Logger.logInfo("GlobalConfigActivity", "globalconfig" + GsonUtils.toJson(method.invoke(configSObj)));

                // getConfig is invoked again here, and this second result is the one that gets
                // displayed.
                String json = GsonUtils.toJson(method.invoke(configSObj));
                if (!TextUtils.isEmpty(json)) {
                    showConfigTree(json);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_config);
        configContainer = findViewById(R.id.developer_all_config_container);
        init();
    }
}
