/*
 * Reads the JSON array of ErrorLogEntry stored at NetErrorLog.LOG_PATH and prints it as text that
 * can be filtered by error type. onCreate calls init, which looks up the views and wires the radio
 * group. Every onResume calls loadLogs. That method resets the filter to "all", clears the four
 * lists, then parses the file, sorts it by descending time and splits it by type. The radio
 * listener only chooses which of these filled lists showLogs prints. onPause disposes the load
 * subscription.
 */
package com.ralbetec.android.develop;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.util.FileIOUtils;
import com.ralbetec.android.util.GsonUtils;

import errorlog.ErrorLogEntry;
import app.log2.Logger;
import developer.settings.NetErrorLog;
import app.devtools.DateUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 展示网络错误日志Activity
 */
public class NetworkErrorLogActivity extends AppCompatActivity {
    /**
     * Holds the subscription made by loadLogs so onPause can release it.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private TextView logTextView;
    private RadioButton allRadioButton;
    /**
     * allLogs keeps every entry that has a non-empty url. The other three lists are subsets for
     * types 1, 2 and 3, so an entry of any other type appears only under "all".
     */
    private List<ErrorLogEntry> allLogs = new ArrayList<>();
    private List<ErrorLogEntry> exceptionLogs = new ArrayList<>();
    private List<ErrorLogEntry> httpErrorLogs = new ArrayList<>();
    private List<ErrorLogEntry> businessErrorLogs = new ArrayList<>();

    private void init(){
        if (getIntent() == null){
            Logger.logInfo("NetworkErrorLogActivity", "intent == null");
            return;
        }
        logTextView = findViewById(R.id.tv_network_error_log);
        // ScrollingMovementMethod lets the TextView scroll its own long text without a ScrollView.
        logTextView.setMovementMethod(new ScrollingMovementMethod());
        allRadioButton = findViewById(R.id.rb_all);
        RadioGroup radioGroup = findViewById(R.id.rg_classify);
        // Switching the filter re-renders a list that is already loaded; it never reads the file
        // again.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_all) {
                    showLogs(allLogs);
                } else if (checkedId == R.id.rb_http_err) {
                    showLogs(httpErrorLogs);
                } else if(checkedId == R.id.rb_bussiness_err){
                    showLogs(businessErrorLogs);
                }else if (checkedId == R.id.rb_exception) {
                    showLogs(exceptionLogs);
                }
            }
        });
    }

    private void loadLogs() {
        // The filter is reset to "all" before the lists are cleared. If this changes the
        // selection, the listener prints allLogs once while it still holds the previous load.
        allRadioButton.setChecked(true);
        allLogs.clear();
        httpErrorLogs.clear();
        exceptionLogs.clear();
        businessErrorLogs.clear();
        // No scheduler is set, so the file is read, parsed and sorted on the thread that
        // subscribes, here the main thread inside onResume.
        Disposable disposable = Observable.create(new ObservableOnSubscribe<List<ErrorLogEntry>>() {//读取数据
            @Override
            public void subscribe(ObservableEmitter<List<ErrorLogEntry>> e) throws Exception {
                List<ErrorLogEntry> list = GsonUtils.fromJson(FileIOUtils.readFile2String(NetErrorLog.LOG_PATH), new TypeToken<List<ErrorLogEntry>>(){}.getType());
                // The null and empty checks cover a missing file or a result that parsed to
                // nothing; in both cases an empty allLogs is still emitted below.
                if (list != null && !list.isEmpty()) {
                    Collections.sort(list, new Comparator<ErrorLogEntry>() {
                        @Override
                        public int compare(ErrorLogEntry o1, ErrorLogEntry o2) {
                            long diff = o2.getTime() - o1.getTime();
                            // Reducing the long difference to its sign avoids truncating it to
                            // int. For example, with o1 at 5000 and o2 at 2000 the diff is -3000,
                            // the result is -1, and the later entry comes first.
                            return diff < 0 ? -1 : (diff > 0 ? 1 : 0);
                        }
                    });
                    for (ErrorLogEntry entry : list) {
                        // Null entries and entries without a url are dropped from every list.
                        if (entry != null && !TextUtils.isEmpty(entry.getUrl())) {
                            allLogs.add(entry);
                            //根据错误类型给数据分类
                            int type = entry.getType();
                            // Type codes 1, 2 and 3 are the same ones that errorTypeName turns
                            // into labels.
                            switch(type){
                                case 1:
                                    exceptionLogs.add(entry);
                                    break;
                                case 2:
                                    httpErrorLogs.add(entry);
                                    break;
                                case 3:
                                    businessErrorLogs.add(entry);
                                    break;
                            }
                        }
                    }
                }
                // The emitted list is the allLogs field itself, and the subscriber ignores its
                // argument and prints that same field.
                e.onNext(allLogs);
            }
        }).subscribe(new Consumer<List<ErrorLogEntry>>() {
            @Override
            public void accept(List<ErrorLogEntry> logEntries) throws Exception {
                showLogs(allLogs);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A read or parse failure is only logged, and the text view keeps whatever it
                // showed before.
                Logger.logDebug("NetworkErrorLogActivity", throwable);
            }
        });
        disposables.add(disposable);
    }

    private void showLogs(List<ErrorLogEntry> logs) {
        // Clearing the text and scrolling back to 0 makes each filter start at its first entry
        // instead of the old scroll offset.
        logTextView.setText("");
        logTextView.setScrollY(0);
        for (ErrorLogEntry log : logs) {
            logTextView.append("last time: " + DateUtils.formatTime(log.getTime()) + "\r\n");
            logTextView.append("url      : " + log.getUrl() + "\r\n");
            logTextView.append("code     : " + log.getCode() + "\r\n");
            logTextView.append("errType  : " + errorTypeName(log.getType()) + "\r\n");
            logTextView.append("message  : " + log.getMessage() + "\r\n");
            logTextView.append("\r\n-------------------------------------------------------------\r\n");
        }
    }

    //把错误类型转换为说明文字
    private String errorTypeName(int kind){
        // Any type other than 1, 2 or 3 prints as an empty label.
        String name = "";
        switch (kind){
            case 1:
                name = "拦截时抛出的异常";
                break;
            case 2:
                name = "http返回的错误";
                break;
            case 3:
                name = "业务逻辑返回的错误";
                break;
        }
        return name;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_error_log);
        init();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the load subscription when the screen leaves the foreground, then empties the
        // container.
        if(!disposables.isDisposed())
        {
            disposables.dispose();
        }
        disposables.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading on every resume picks up any changes to the log file and returns the filter to
        // "all".
        loadLogs();
    }



}
