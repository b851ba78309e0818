/*
 * Checks server versions of the privacy policy and other agreements against versions stored
 * through PrivacyHelper. When they differ, it downloads the new HTML and saves it to local files.
 * There are two entry points: checkPrivacyVersion covers the privacy policy and user agreement,
 * and batchCheckAgreementVersion covers a list of types, calling fetchAgreementHtmlToSave for each
 * outdated one. All requests go through BasePresenter.subscribe, so release must be called to
 * release their observers. Errors from every request are ignored, so a failed check or download
 * leaves stored files and versions as they were.
 */
package com.ralbetec.android.privacy.library.mvp;

import android.text.TextUtils;

import com.ralbetec.android.privacy.library.BBPrivacy;
import com.ralbetec.android.privacy.library.bean.BatchVersionList;
import com.ralbetec.android.privacy.library.bean.LocalPrivacyInfo;
import com.ralbetec.android.privacy.library.bean.PrivacyVersionBean;
import com.ralbetec.android.privacy.library.helper.PrivacyHelper;
import com.ralbetec.android.privacy.library.mode.ProtocolMapping;
import com.ralbetec.android.util.FileIOUtils;
import com.ralbetec.jalnoren.network.ApiResponse;
import com.ralbetec.jalnoren.network.CompositeObserver;
import com.ralbetec.jalnoren.network.ResponseSubscriber;

import io.reactivex.disposables.Disposable;

import app.log2.Logger;
import app.log2.PersistCache;

import java.util.List;

import error.ApiError;

public class PrivacyModelPresenter extends BasePresenter implements IPrivacyRequest {

    /**
     * Sentinel version. A server version equal to it never triggers a download, and after a
     * re-show type updates it is written as the displayed version.
     */
    private static final String DEFAULT_VERSION = "00000000-0000-0000-0000-000000000000";

    private PrivacyModel privacyModel;

    private PrivacyHelper helper;

    /**
     * Types whose update should reset the displayed version. fetchAgreementHtmlToSave calls
     * contains on it, so the list given to the constructor must not be null.
     */
    private List<Integer> shouldReShowAfterUpdateTypes;

    /**
     * 构造方法
     */
    public PrivacyModelPresenter(List<Integer> list) {
        this.helper = PrivacyHelper.getDefault();
        this.shouldReShowAfterUpdateTypes = list;
        privacyModel = new PrivacyModel();
    }

    /**
     * Fetches the document when the server version is not DEFAULT_VERSION and differs from the
     * stored one. With no stored record the stored version is "", so any real server version
     * triggers a fetch. For example, stored "A" with server "B" fetches, while a record whose
     * version is null never fetches.
     */
    private void checkAgreementNeedUpdate(int articleType,String updaterVer) {
        final LocalPrivacyInfo agrementInfo = helper.getAgreementLogInfo(articleType);
        final String logVer = agrementInfo != null ? agrementInfo.getLatestPrivacyVer() : "";
        //最新版本不为缺省值且检测不一致时更新成远程版本
        if (!DEFAULT_VERSION.equals(updaterVer) && (logVer != null && !logVer.equals(updaterVer))) {
            fetchAgreementHtmlToSave(articleType,updaterVer);
        }
    }

    @Override
    public void batchCheckAgreementVersion(List<Integer> articleTypes) {
        // List.toString of a standard list gives "[1, 20]"; stripping the first and last
        // characters yields "1, 20". An empty list yields "", and a null list throws here.
        StringBuilder stringBuilder = new StringBuilder(articleTypes.toString());
        String typesString = stringBuilder.substring(1, stringBuilder.length() - 1);
        subscribe(privacyModel.batchCheckAgreementVersion(typesString), new ResponseSubscriber<BatchVersionList>() {
            @Override
            public void onData(ApiResponse<BatchVersionList> data) {
                // Each null check guards one level of the response; if any level is missing,
                // nothing is checked.
                if (data != null && data.data != null && data.data.getUpdateVerList() != null) {
                    for (BatchVersionList.BatchVersionBean bean : data.data.getUpdateVerList()) {
                        checkAgreementNeedUpdate(bean.getArticleType(), bean.getUpdateVer());
                    }

                }
            }

            @Override
            public void onError(ApiError error) {

            }

            @Override
            public void onAfter() {

            }
        });
    }

    @Override
    public void checkPrivacyVersion() {
        subscribe(privacyModel.checkPrivacyVersion(), new ResponseSubscriber<PrivacyVersionBean>() {

            @Override
            public void onData(ApiResponse<PrivacyVersionBean> data) {
                if (data != null && data.data != null && !TextUtils.isEmpty(data.data.getUpdateVer())) {
                    String logVer;
                    final LocalPrivacyInfo info = helper.getLocalPrivacyInfo();
                    logVer = info != null ? info.getLatestPrivacyVer() : "";

                    final String updaterVer = data.data.getUpdateVer();
                    //最新版本不为缺省值且检测不一致时更新成远程版本
                    if (!DEFAULT_VERSION.equals(updaterVer) && !updaterVer.equals(logVer)) {
                        // The two downloads run as independent requests. Only the privacy download
                        // records the new version, so if it fails, the next check starts both
                        // again.
                        getPrivacyHtmlToSave(updaterVer);
                        getUserProtocolHtml();
                    }
                }
            }

            @Override
            public void onError(ApiError error) {

            }

            @Override
            public void onAfter() {

            }
        });
    }

    /**
     * 请求最新协议文本并保存
     */
    @Override
    public void fetchAgreementHtmlToSave(int type,String updaterVer) {
        subscribe(privacyModel.fetchAgreementHtmlBy(type), new CompositeObserver<String>() {
            @Override
            public void onNext(String value) {
                // An empty body is skipped, so neither the file nor the stored version changes.
                if (!TextUtils.isEmpty(value)) {
                    String htmlFileName = ProtocolMapping.getHtmlFileNameBy(type);
                    FileIOUtils.writeFileFromString(helper.generatePrivacyHtmlFilePath(htmlFileName), value);
                    // The version is recorded only after the file write has been attempted.
                    helper.updateAgreementLogInfo(type,updaterVer,"");
                    // The int is autoboxed to Integer for contains, which compares by value.
                    if (shouldReShowAfterUpdateTypes.contains(type)) {
                        helper.updateDisplayPrivacyVerText(DEFAULT_VERSION);
                        // Both the helper's displayed-version text and this persisted key are
                        // reset to DEFAULT_VERSION.
                        PersistCache.getDefault().putString("spf_privacy_display_version_showed",DEFAULT_VERSION);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 请求最新隐私政策的Html
     */
    @Override
    public void getPrivacyHtmlToSave(final String latestPrivacyVersion) {
        subscribe(privacyModel.getPrivacyHtmlToSave(), new CompositeObserver<String>() {
            @Override
            public void onNext(String value) {
                if (!TextUtils.isEmpty(value)) {
                    FileIOUtils.writeFileFromString(
                            BBPrivacy.getDefault().localH5PrivacyPath(), value);
                    Logger.logDebug("PrivacyHtmlToSave", "");
                    // Runs after the write, so the stored version advances only once new HTML has
                    // been received.
                    helper.updateLatestPrivacyVerText(latestPrivacyVersion);
                }
            }

            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void getUserProtocolHtml() {
        subscribe(privacyModel.getUserProtocolHtml(), new CompositeObserver<String>() {
            @Override
            public void onNext(String value) {
                if (!TextUtils.isEmpty(value)) {
                    FileIOUtils.writeFileFromString(
                            BBPrivacy.getDefault().localH5UserProtocolPath(), value);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Releases every observer created by this presenter's requests.
     */
    public void release() {
        releaseObserver();
    }
}
