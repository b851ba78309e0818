/*
 * Builds share menu items from a JSON array string. parseShareItems reads each object's fields and
 * adds a default set of targets when actionType is empty, or else the comma-separated targets
 * named in actionType. Both helpers copy the same fields onto each item, and the wxmini target is
 * added only when both applet fields are present.
 */
package app.share;

import android.text.TextUtils;

import browser.menu.ShareItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareItemParser {


    /**
     * 获取添加分享项
     */
    private static void addDefaultShareItems(List<ShareItem> shareItems, String title, String desc, String link, String imgUrl, String appletUserName, String appletPath) {

        // This template is never added itself; each target gets its own copy with its type set.
        ShareItem shareItem = new ShareItem();
        shareItem.extra = title;
        shareItem.iconName = desc;
        shareItem.link = link;
        shareItem.title = imgUrl;
        shareItem.flag = appletUserName;
        shareItem.subtitle = appletPath;

        // Default order is weixin, wxmoments, qq, qqzone, weibo, optional wxmini, copylink,
        // openlink, giving seven or eight items per JSON object.
        ShareItem shareItemWx = ShareItem.copy(shareItem);
        shareItemWx.type = "weixin";
        shareItems.add(shareItemWx);

        ShareItem shareItemWxMoments = ShareItem.copy(shareItem);
        shareItemWxMoments.type = "wxmoments";
        shareItems.add(shareItemWxMoments);

        ShareItem shareItemQQ = ShareItem.copy(shareItem);
        shareItemQQ.type = "qq";
        shareItems.add(shareItemQQ);

        ShareItem shareItemQzone = ShareItem.copy(shareItem);
        shareItemQzone.type = "qqzone";
        shareItems.add(shareItemQzone);

        ShareItem shareItemWeiBo = ShareItem.copy(shareItem);
        shareItemWeiBo.type = "weibo";
        shareItems.add(shareItemWeiBo);

        // Needs both appletUsername and appletPath non-empty; otherwise the mini-program entry is
        // skipped.
        if (!TextUtils.isEmpty(appletUserName) && !TextUtils.isEmpty(appletPath)){
            ShareItem shareItemWxMini = ShareItem.copy(shareItem);
            shareItemWxMini.type = "wxmini";
            shareItems.add(shareItemWxMini);
        }

        ShareItem shareItemCopyLink = ShareItem.copy(shareItem);
        shareItemCopyLink.type = "copylink";
        shareItems.add(shareItemCopyLink);

        ShareItem shareItemOpenLink = ShareItem.copy(shareItem);
        shareItemOpenLink.type = "openlink";
        shareItems.add(shareItemOpenLink);

    }


    /**
     * 根据type，获取添加分享项
     */
    private static void addShareItemsByType(List<ShareItem> shareItems, String type,String title, String desc, String link, String imgUrl, String appletUserName, String appletPath) {

        // Java's split drops trailing empty strings, so a type of only commas gives an empty array
        // and adds nothing; for "qq,,weibo" the middle empty key is skipped.
        String[] types = type.split(",");
        if (types.length > 0) {

            for (String key : types) {
                if (!TextUtils.isEmpty(key)) {
                    // A requested wxmini target is dropped when either applet field is empty, the
                    // same rule the default set uses.
                    if ("wxmini".equals(key) && (TextUtils.isEmpty(appletUserName) || TextUtils.isEmpty(appletPath))) {
                        continue;
                    }
                    ShareItem shareItem = null;
                    // An item already in the list with the same type is reused and its fields are
                    // overwritten in place; the add below then appends that same instance again.
                    for (ShareItem item : shareItems) {
                        if (item.type.equals(key)){
                            shareItem = item;
                            break;
                        }
                    }
                    if (shareItem ==null){
                        shareItem = new ShareItem();
                    }
                    shareItem.type = key;
                    shareItem.extra = title;
                    shareItem.iconName = desc;
                    shareItem.link = link;
                    shareItem.title = imgUrl;
                    shareItem.flag = appletUserName;
                    shareItem.subtitle = appletPath;

                    shareItems.add(shareItem);
                }
            }
        }
    }

    /**
     * 解析分享数据
     */
    public static List<ShareItem> parseShareItems(String shareItemsStr) {
        List<ShareItem> shareItems = new ArrayList<>();

        try {
            JSONArray shareArray = new JSONArray(shareItemsStr);
            int len = shareArray.length();
            // getJSONObject throws if an element is not an object; the catch below then ends
            // parsing, keeping items added so far.
            for (int i = 0;i<len ;i++){
                JSONObject shareJo = shareArray.getJSONObject(i);

                // optString gives an empty string for a missing key, so an absent actionType
                // selects the default set.
                String type = shareJo.optString("actionType");

                String title = shareJo.optString("title");
                String desc = shareJo.optString("desc");
                String link = shareJo.optString("link");
                String imgUrl = shareJo.optString("imgUrl");
                String appletId = shareJo.optString("appletId");
                String appletUserName = shareJo.optString("appletUsername");
                String appletPath = shareJo.optString("appletPath");

                if (TextUtils.isEmpty(type)){//为空给默认配置

                    addDefaultShareItems(shareItems, title, desc, link, imgUrl, appletUserName, appletPath);
                } else {

                    addShareItemsByType(shareItems, type, title, desc, link, imgUrl, appletUserName, appletPath);
                }
            }

        } catch (Exception e) {
            // Parse errors are only printed, so the result may be empty or hold only the items
            // before the failure.
            e.printStackTrace();
        }

        // Never null; empty when the input has no items or fails before the first one.
        return  shareItems;
    }

}
