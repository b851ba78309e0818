/*
 * Reads a bean's comma-separated mark tag and sets at most one display flag, chosen by a fixed
 * priority. For serialized albums it also fills serial info with the album's audio or media count.
 */
package engine.action;

import android.text.TextUtils;

import flag.FlagFactory;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.engine.R;
import com.ralbetec.android.engine.bean.DataBean;

import java.util.Arrays;
import java.util.List;

/**
 * 简介： 特殊字段标签处理
 */
public class FlagTagProcessor implements DataBeanProcessor{


    @Override
    public void process(DataBean dataBean) {
        // A null bean or an empty tag leaves the bean unchanged.
        if (dataBean == null||TextUtils.isEmpty(dataBean.getMarkTag()))
            return;
        // Tags are not trimmed, so " 热" with a leading space matches nothing.
        String[] markTags = dataBean.getMarkTag().split(",");
        // Splitting a tag such as "," or ",," yields an empty array, because trailing empty
        // strings are removed; such a tag returns here.
        if (markTags.length <= 0)
            return;
        List<String> list = Arrays.asList(markTags);

        // Only the first match in this order is applied; for example, "热,新" gets the 新 flag.
        if (list.contains("新")) {
            dataBean.setFlag(FlagFactory.create("新"));
        }else if (list.contains("热")) {
            dataBean.setFlag(FlagFactory.create("热"));
        }else if (list.contains("荐")) {
            dataBean.setFlag(FlagFactory.create("荐"));
        }else if (list.contains("专题")) {
            dataBean.setFlag(FlagFactory.create("专题"));
        }else if (list.contains("无")) {
            dataBean.setFlag(FlagFactory.create("无"));
        }else if (list.contains("更新")) {
            dataBean.setFlag(FlagFactory.create("更新"));
        }

        // This check runs independently of the flag chain; data codes other than the two album
        // codes get no serial info.
        if (list.contains("连载")) {
            String code = dataBean.getDataCode();
            if ("Audio_Album".equals(code)) {
                dataBean.setSerialInfo(ModuleManager.getAppContext().getString(R.string.common_update_info, dataBean.getFieldData().getAudioCount()));
            } else if ("Media_Album".equals(code)) {
                dataBean.setSerialInfo(ModuleManager.getAppContext().getString(R.string.common_update_info, dataBean.getFieldData().getMediaCount()));
            }
        }
    }
}
