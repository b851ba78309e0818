/*
 * Shows a push token and its provider type, both passed in as extras by DeveloperActivity, in two
 * editable fields. onCreate binds the fields, then initData fills them.
 */
package com.ralbetec.android.develop;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

public class EtPushTokenActivity extends AppCompatActivity {

  private EditText pushTokenEdit, pushTypeEdit;

  // 不同推送的tokenType区别
  public static final int JI_GUANG_PUSH_TOKEN_TYPE = 0;
  public static final int XIAO_MI_PUSH_TOKEN_TYPE = 1;
  public static final int GE_TUI_PUSH_TOKEN_TYPE = 2;

  public void initData() {
    String pushToken = getIntent().getStringExtra("pushToken");
    int pushType = getIntent().getIntExtra("pushType", 0);
    // A missing pushType extra defaults to 0 and is shown as the first type. An unknown value
    // leaves the type field empty.
    switch (pushType) {
      case JI_GUANG_PUSH_TOKEN_TYPE:
        pushTypeEdit.setText("极光");
        break;
      case XIAO_MI_PUSH_TOKEN_TYPE:
        pushTypeEdit.setText("小米");
        break;
      case GE_TUI_PUSH_TOKEN_TYPE:
        pushTypeEdit.setText("个推");
        break;
      default:
        break;
    }
    // A missing token extra is null, so the field is shown empty.
    pushTokenEdit.setText(pushToken);
  }
    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_et_push_token);
      pushTokenEdit =  findViewById(R.id.developer_et_push_token);
      pushTypeEdit =  findViewById(R.id.developer_et_push_type);
      initData();
    }
}
