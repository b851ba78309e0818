package com.ralbetec.android.privacy.library.web;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ralbetec.android.privacy.library.helper.PrivacyHelper;
import com.ralbetec.android.util.DisableQuickClick;

import java.lang.ref.WeakReference;

public class InnerWebViewClient extends WebViewClient {


    /**
     * Weak so this client does not keep the title view, and the screen holding it, alive; the
     * reference holds null when no view was given.
     */
    private final WeakReference<TextView> weakRef;
    protected DisableQuickClick disableQuickClick;

    public InnerWebViewClient() {
       // Without a view, onPageFinished returns early and only link routing stays active.
       this(null);
    }
    public InnerWebViewClient(TextView textView) {
        this.weakRef = new WeakReference<>(textView);
        disableQuickClick = new DisableQuickClick();
    }


    private TextView getWef(){
        if(weakRef == null){
            return null;
        }
       return weakRef.get();
    }
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if(getWef() == null){
            return;
        }
        String title = view.getTitle();
        // Only an empty view is filled, so text the caller set beforehand is kept; an empty page
        // title is ignored.
        if (!TextUtils.isEmpty(title) && TextUtils.isEmpty(getWef().getText())) {
            getWef().setText(title);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (TextUtils.isEmpty(url)) {
            // Empty URLs fall back to the WebView's default handling.
            return super.shouldOverrideUrlLoading(view, url);
        }
        //快速点击过滤
        if(!disableQuickClick.check(url.hashCode(),1500L)){
            // When the check on the URL's hash code with a 1500 ms window fails, the click is
            // swallowed; returning true stops the WebView from loading it.
            return true;
        }
        String targetUrl = getTargetUrl(url);
        if (!TextUtils.isEmpty(targetUrl)) {
            InnerWebActivity.openWith(view.getContext(), targetUrl);
            return  true;
        }
        // Known agreement page URLs are swapped for a local copy when PrivacyHelper reports one;
        // an empty path falls through to the next step.
        String filePath =  getMatchProtocolMappingPath(url);
        if (!TextUtils.isEmpty(filePath)) {
            InnerWebActivity.openWith(view.getContext(), filePath);
            return  true;
        }
        // Anything else leaves the app through the system. FLAG_ACTIVITY_NEW_TASK lets the start
        // succeed from a non-activity context. Failures such as having no handler are only logged,
        // and the URL still counts as handled.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.getContext().startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
    private String equivalentPathPrefixReplace(String key) {
        // Gives the alternate path form so both URL variants match; for example
        // Account/AgreementInfo becomes AccountH5/AgreementInfo.
        return key.replace("Account/", "AccountH5/");
    }

    // 将协议页面链接映射到本地已存在的协议文件
    private String getMatchProtocolMappingPath(String url) {
        String protocolPath = "";
        // Checks run in order and the first match wins; an unmatched URL returns the empty string,
        // which the caller treats as no match.
        if (url.contains("Account/AgreementInfo") || url.contains(equivalentPathPrefixReplace("Account/AgreementInfo"))) {
            protocolPath= getMatchProtocolPathBy(1);
        }else if (url.contains("Account/ProductPrivacy") || url.contains(equivalentPathPrefixReplace("Account/ProductPrivacy"))) {
            protocolPath = getMatchProtocolPathBy(20);
        }else if (url.contains("Account/PrivacyOutline") || url.contains(equivalentPathPrefixReplace("Account/PrivacyOutline"))){
            protocolPath = getMatchProtocolPathBy(29);
        }else if (url.contains("Account/BabyPrivacy") || url.contains(equivalentPathPrefixReplace("Account/BabyPrivacy"))){
            protocolPath =  getMatchProtocolPathBy(30);
        }else if (url.contains("Account/PersonalInfo") || url.contains(equivalentPathPrefixReplace("Account/PersonalInfo"))){
            protocolPath = getMatchProtocolPathBy(27);
        }else if (url.contains("Account/PersonalShareInfo") || url.contains(equivalentPathPrefixReplace("Account/PersonalShareInfo"))){
            protocolPath = getMatchProtocolPathBy(28);
        }
        return protocolPath;
    }

    private String getMatchProtocolPathBy(int protocolInfoId) {
        return PrivacyHelper.getDefault().getExistsProtocolFilePathBy(protocolInfoId);
    }

    private String getTargetUrl(String url) {
        if (!url.startsWith("privacy://")) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String moduleInfoID = uri.getHost();
        if (TextUtils.isDigitsOnly(moduleInfoID)) {
            return getMatchProtocolPathBy(Integer.parseInt(moduleInfoID));
        }
        return null;
    }
}
