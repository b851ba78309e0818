/*
 * Reads a serialized list of device-info beans from the intent that launched it and shows each
 * bean as a row in a vertical RecyclerView.
 */
package com.ralbetec.android.develop;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbetec.android.develop.adapter.DeveloperDeviceInitInfoAdapter;
import com.ralbetec.android.develop.bean.DeveloperDeviceInitInfoBean;

import java.util.List;

/**
 * Lists the stored device-init fields that DeveloperActivity passes in its "list" extra.
 */
public class ChangeDeviceInfoActivity extends AppCompatActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_device_info);
        // The cast is unchecked: the extra must be a serialized List of these beans, and it is
        // null when the intent has no "list" extra.
        List<DeveloperDeviceInitInfoBean> list =
                (List<DeveloperDeviceInitInfoBean>) getIntent().getSerializableExtra("list");
        RecyclerView recyclerView = findViewById(R.id.developer_rv_device_info);
        // Without a layout manager the RecyclerView lays out no rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new DeveloperDeviceInitInfoAdapter(R.layout.developer_item_device_init_info, list));
    }
}
