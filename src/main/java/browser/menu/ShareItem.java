/*
 * Describes browser menu entries as plain string fields, with static helpers that build, copy,
 * search and filter lists of them. createDefaultItems builds the action entries, filterInstalled
 * keeps only share targets whose apps are installed, and getCopyLink pulls the link out of a
 * "copylink" entry.
 */
package browser.menu;

import android.text.TextUtils;

import com.ralbetec.android.util.AppUtils;
import com.ralbetec.android.util.DeviceUtils;
import com.ralbetec.android.util.RomUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * An item of the browser menu, such as a share target or an action.
 */
public class ShareItem {
    public String type = "";
    public String title = "";
    public String link = "";
    public String extra = "";
    public String iconName = "";
    public String flag = "";
    public String subtitle = "";

    /**
     * The third argument is stored in extra, and title keeps its empty default.
     */
    public ShareItem(String type, String link, String title) {
        this.type = type;
        this.link = link;
        this.extra = title;
    }

    public ShareItem() {
    }

    /**
     * Copies all seven fields into a new item, so later field changes on either one don't affect
     * the other; a null item throws NullPointerException.
     */
    public static ShareItem copy(ShareItem item){
        ShareItem copy = new ShareItem();
        copy.type = item.type;
        copy.extra = item.extra;
        copy.link = item.link;
        copy.flag = item.flag;
        copy.subtitle = item.subtitle;
        copy.iconName = item.iconName;
        copy.title = item.title;
        return copy;
    }

    /**
     * Returns the link of the first "copylink" entry, or an empty string when the list is empty or
     * has none.
     */
    public static String getCopyLink(List<ShareItem> shareItems){
        String copyLink = "";
        for (ShareItem item : shareItems) {
            if ("copylink".equals(item.type)) {
                copyLink = item.link;
                break;
            }
        }
        return copyLink;
    }

    /**
     * Both arguments are ignored; the result is a new, mutable, empty list.
     */
    public static List<ShareItem> createEmptyList(String copyLink,String copyTitle) {
        return new ArrayList<>();
    }

    /**
     * Entries come out in a fixed order: copylink, refresh, screenshot, changesize. For example,
     * an empty link on a Meizu ROM with SDK 24 gives only refresh and changesize.
     */
    public static List<ShareItem> createDefaultItems(String copyLink){
        List<ShareItem> defaultItems = new ArrayList<>();
        if (!TextUtils.isEmpty(copyLink)) {
            defaultItems.add(new ShareItem("copylink", copyLink, ""));
        }
        defaultItems.add(new ShareItem("refresh", "", ""));
        // Screenshot is left out only when the ROM is Meizu and the SDK version is below 25.
        if (!RomUtils.isMeizu()||DeviceUtils.getSDKVersionCode()>=25) {
            defaultItems.add(new ShareItem("screenshot", "", ""));
        }
        defaultItems.add(new ShareItem("changesize", "", ""));
        return defaultItems;
    }

    /**
     * Items whose type is not listed in the switch are dropped, including every entry from
     * createDefaultItems. A null type throws NullPointerException, because a switch on a null
     * String does.
     */
    public static List<ShareItem> filterInstalled(List<ShareItem> shareItems,boolean thirdWeiboInstalled) {
        List<ShareItem> items = new ArrayList<>();
        for (ShareItem item : shareItems) {
            switch (item.type) {
                case "weixin":
                case "wxmini":
                case "wxmoments":
                    if (AppUtils.isAppInstalled("com.tencent.mm")) {
                        items.add(item);
                    }
                    break;
                case "qq":
                    if (AppUtils.isAppInstalled("com.tencent.mobileqq")) {
                        items.add(item);
                    }
                    break;
                case "qqzone":
                    // qqzone is kept if either of the two packages is installed.
                    if (AppUtils.isAppInstalled("com.tencent.mobileqq")||
                            AppUtils.isAppInstalled("com.qzone")) {
                        items.add(item);
                    }
                    break;
                case "weibo":
                    // weibo is dropped whenever thirdWeiboInstalled is true, even with the app
                    // present.
                    if (AppUtils.isAppInstalled("com.sina.weibo")&&!thirdWeiboInstalled) {
                        items.add(item);
                    }
                    break;
                // openlink entries are kept without any install check.
                case "openlink":
                    items.add(item);
                    break;
                default:
                    break;
            }
        }
        return items;
    }
}
