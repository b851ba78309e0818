/*
 * Keeps small JSON reading records, each a LocalPrivacyInfo with a latest and a displayed version,
 * as files under filesDir/privacy: one main privacy record and one per agreement type. The record
 * files are named through ProtocolMapping. Reads go through readPrivacyInfoText and parse with
 * Gson, and a missing, empty or unparsable file yields null. Writes read the current record, merge
 * in only the non-empty versions and rewrite the whole file. checkPrivacyNeedShow compares the two
 * versions to decide whether the dialog is needed, and the privacyShowClickProcess methods make
 * them equal after acceptance. Seed versions come from a version meta tag in the bundled asset
 * HTML, the config's protocol version or the current time.
 */
package com.ralbetec.android.privacy.library.helper;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.privacy.library.BBPrivacy;
import com.ralbetec.android.privacy.library.bean.LocalPrivacyInfo;
import com.ralbetec.android.privacy.library.mode.ProtocolMapping;
import com.ralbetec.android.privacy.library.util.AssetUtils;
import com.ralbetec.android.util.FileIOUtils;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.android.util.UriUtils;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.log2.Logger;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class PrivacyHelper {

    /**
     * 正则表达式: 隐私协议版本匹配1
     */
    private static final String META_VERSION_REGEX_1 = "<meta content=\"(.*)\" name=\"version\"/>";

    /**
     * 正则表达式: 隐私协议版本匹配2
     */
    private static final String META_VERSION_REGEX_2 = "<meta name=\"version\" content=\"(.*)\"/>";

    /**
     * 正则表达式: 隐私协议版本提取
     */
    private static final String META_VERSION_REGEX = "\\W*(" + META_VERSION_REGEX_2 + "|" + META_VERSION_REGEX_1 + ")";

    /**
     * 本地存储的隐私协议阅读情况文件地址
     */
    private String privacyInfoFilePath;

    /**
     * 标记 隐私政策更新
     */
    private boolean isShowUpdatePrivacy = false;

    /**
     * The holder class is initialised on the first getDefault call, and JVM class initialisation
     * makes that creation happen once.
     */
    private static class SingletonHolder {
        private static final PrivacyHelper INSTANCE = new PrivacyHelper();
    }

    public static PrivacyHelper getDefault() {
        return SingletonHolder.INSTANCE;
    }

    private PrivacyHelper() {
    }

    /**
     * 生成本地存储的隐私声明阅读信息文件路径
     */
    private void generateLocalPrivacyInfoFilePath() {
        // The path is computed once and cached; the main record uses the log file name for type
        // 20.
        if (!TextUtils.isEmpty(privacyInfoFilePath)) {
            return;
        }

        privacyInfoFilePath = generatePrivacyHtmlFilePath(ProtocolMapping.getLogFileNameBy(20));
    }

    /**
     * @param file 隐私协议阅读说明的相应文件
     * @return 文件内容
     */
    private synchronized String readPrivacyInfoText(File file) {
        // A missing or zero-length file reads as "", which callers treat as no record.
        if (!FileUtils.isFile(file) || file.length() <= 0) {
            return "";
        }

        return FileIOUtils.readFile2String(file);
    }

    /**
     * 更新 {@link #privacyInfoFilePath} 文件内容
     *
     * @param localPrivacyInfo 目前已存储的隐私协议阅读情况
     * @param latestVer        若不为空，则更新
     * @param displayVer       若不为空，则更新
     */
    private synchronized void updatePrivacyInfoText(LocalPrivacyInfo localPrivacyInfo, String latestVer, String displayVer) {
        // A null record starts fresh, and an empty version leaves that field as it was. For
        // example, latestVer "4" with displayVer "" changes only the latest version before the
        // whole JSON is rewritten.
        generateLocalPrivacyInfoFilePath();

        if (localPrivacyInfo == null) {
            localPrivacyInfo = new LocalPrivacyInfo();
        }

        if (!TextUtils.isEmpty(latestVer)) {
            localPrivacyInfo.setLatestPrivacyVer(latestVer);
        }

        if (!TextUtils.isEmpty(displayVer)) {
            localPrivacyInfo.setDisplayPrivacyVer(displayVer);
        }

        FileIOUtils.writeFileFromString(privacyInfoFilePath, GsonUtils.toJson(localPrivacyInfo));
    }

    /**
     * 检测隐私协议版本更新情况
     */
    public synchronized boolean checkPrivacyNeedShow() {
        // No file means a first run and returns true. An empty file is deleted and returns true. A
        // parsed record whose latest differs from its displayed version, such as "3" and "2", sets
        // the update flag and returns true. Equal versions, a null parse or a parse exception
        // return false.
        generateLocalPrivacyInfoFilePath();

        File file = new File(privacyInfoFilePath);
        if (FileUtils.isFileExists(file)) {
            String oldPrivacyInfoText = readPrivacyInfoText(file);

            //文件内容为空的话，则清除隐私文件
            if (TextUtils.isEmpty(oldPrivacyInfoText)) {
                FileUtils.delete(privacyInfoFilePath);
                return true;
            }

            try {
                LocalPrivacyInfo info = GsonUtils.fromJson(oldPrivacyInfoText, LocalPrivacyInfo.class);
                if (info != null && !info.getLatestPrivacyVer().equals(info.getDisplayPrivacyVer())) {
                    isShowUpdatePrivacy = true;
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }

        return true;
    }

    /**
     * 清除历史隐私文件最新版本缓存
     */
    public synchronized void clearPrivacyVerText() {
        generateLocalPrivacyInfoFilePath();

        // Writes an empty record rather than deleting the file, so the file still exists
        // afterwards.
        FileIOUtils.writeFileFromString(privacyInfoFilePath, GsonUtils.toJson(new LocalPrivacyInfo()));
    }

    /**
     * 生成HTML文件地址
     * 格式为: FilesDir/privacy/文件名
     *
     * @param name 文件名
     * @return HTML文件地址
     */
    public String generatePrivacyHtmlFilePath(String name) {
        // For example, name "a.json" gives <filesDir>/privacy/a.json.
        return ModuleManager.getAppContext().getFilesDir() + File.separator + "privacy" + File.separator + name;
    }

    /**
     * 获取内部存储的完整隐私协议文件地址
     *
     * @param protocolType 协议类型
     * @return 内部存储的隐私协议文件地址
     */
    public String getAgreementHtmlFilePath(int protocolType) {
        // Same directory layout as generatePrivacyHtmlFilePath, but with the HTML file name for
        // the type instead of its log name.
        return String.format("%s%sprivacy%s%s", ModuleManager.getAppContext().getFilesDir(), File.separator, File.separator, ProtocolMapping.getHtmlFileNameBy(protocolType));
    }

    /**
     * 更新协议日志文件
     *
     * @param protocolType 所更新协议文件对应类型
     * @param latestVer    若不为空，则更新
     * @param displayVer   若不为空，则更新
     */
    public synchronized void updateAgreementLogInfo(int protocolType, String latestVer, String displayVer) {
        String fileName = generatePrivacyHtmlFilePath(ProtocolMapping.getLogFileNameBy(protocolType));

        // Re-reads the stored record first so that fields passed as empty keep their saved values.
        LocalPrivacyInfo localPrivacyInfo = getAgreementLogInfo(protocolType);
        if (localPrivacyInfo == null) {
            localPrivacyInfo = new LocalPrivacyInfo();
        }

        if (!TextUtils.isEmpty(latestVer)) {
            localPrivacyInfo.setLatestPrivacyVer(latestVer);
        }

        if (!TextUtils.isEmpty(displayVer)) {
            localPrivacyInfo.setDisplayPrivacyVer(displayVer);
        }

        FileIOUtils.writeFileFromString(fileName,
                GsonUtils.toJson(localPrivacyInfo));
    }

    /**
     * Same merge as above, but uses the caller's record instead of re-reading the file.
     */
    public synchronized void updateAgreementLogInfo(int protocolType, LocalPrivacyInfo localPrivacyInfo, String latestVer, String displayVer) {
        String fileName = generatePrivacyHtmlFilePath(ProtocolMapping.getLogFileNameBy(protocolType));

        if (localPrivacyInfo == null) {
            localPrivacyInfo = new LocalPrivacyInfo();
        }

        if (!TextUtils.isEmpty(latestVer)) {
            localPrivacyInfo.setLatestPrivacyVer(latestVer);
        }

        if (!TextUtils.isEmpty(displayVer)) {
            localPrivacyInfo.setDisplayPrivacyVer(displayVer);
        }

        FileIOUtils.writeFileFromString(fileName,
                GsonUtils.toJson(localPrivacyInfo));
    }

    /**
     * 更新本地存储的隐私协议最新版本号
     *
     * @param latestVer    若不为空，则更新
     */
    public synchronized void updateLatestPrivacyVerText(String latestVer) {
        if (TextUtils.isEmpty(latestVer)) {
            return;
        }

        // Passing "" for the display version leaves it unchanged, because updatePrivacyInfoText
        // skips empty values.
        updatePrivacyVerText(latestVer, "");
    }

    /**
     * 更新本地存储的隐私协议显示版本号
     *
     * @param displayVer 若不为空，则更新
     */
    public synchronized void updateDisplayPrivacyVerText(String displayVer) {
        if (TextUtils.isEmpty(displayVer)) {
            return;
        }

        // Passing "" for the latest version leaves it unchanged, for the same reason.
        updatePrivacyVerText("", displayVer);
    }

    public void privacyShowClickProcess(List<Integer> protocolTypes) {
        // Timestamps are logged before and after the loop so the time spent can be measured.
        Logger.logDebug("Privacy.costTime", System.currentTimeMillis() + "");

        for (int type : protocolTypes) {
            LocalPrivacyInfo localPrivacyInfo = getAgreementLogInfo(type);
            if (localPrivacyInfo == null) {
                //首次初始化阅读协议日志版本号
                String assetProtocolFileVersion = getAssetProtocolFileVersionBy(type);
                // If the asset has no readable version, the current time in milliseconds becomes
                // the version, so the record never starts empty.
                if (TextUtils.isEmpty(assetProtocolFileVersion)) {
                    assetProtocolFileVersion = String.valueOf(System.currentTimeMillis());
                }
                updateAgreementLogInfo(type, localPrivacyInfo, assetProtocolFileVersion, assetProtocolFileVersion);
                continue;
            }

            String latestPrivacyVer = "";
            if (!TextUtils.isEmpty(localPrivacyInfo.getLatestPrivacyVer())) {
                // Both versions are trimmed so that stray whitespace does not make equal versions
                // compare as different.
                latestPrivacyVer = localPrivacyInfo.getLatestPrivacyVer().trim();
            }

            String displayPrivacyVer = "";
            if (!TextUtils.isEmpty(localPrivacyInfo.getDisplayPrivacyVer())) {
                displayPrivacyVer = localPrivacyInfo.getDisplayPrivacyVer().trim();
            }

            // The record ends with both versions equal. Latest "5" with display "4" writes "5"
            // twice, and latest equal to display writes nothing. An empty latest with display "4"
            // writes "4" twice, and both empty seed from the asset version.
            if (!TextUtils.isEmpty(latestPrivacyVer)) {
                if (!latestPrivacyVer.equals(displayPrivacyVer)) {
                    updateAgreementLogInfo(type, localPrivacyInfo, latestPrivacyVer, latestPrivacyVer);
                }
            } else if (!TextUtils.isEmpty(displayPrivacyVer)) {
                updateAgreementLogInfo(type, localPrivacyInfo, displayPrivacyVer, displayPrivacyVer);
            } else {
                //首次初始化阅读协议日志版本号
                String assetProtocolFileVersion = getAssetProtocolFileVersionBy(type);
                if (TextUtils.isEmpty(assetProtocolFileVersion)) {
                    assetProtocolFileVersion = String.valueOf(System.currentTimeMillis());
                }
                updateAgreementLogInfo(type, localPrivacyInfo, assetProtocolFileVersion, assetProtocolFileVersion);
            }
        }

        Logger.logDebug("Privacy.costTime", System.currentTimeMillis() + "");
    }

    public void privacyShowClickProcess(){
        // Same reconciliation as the per-type overload, but on the main record; seeds come from
        // the config's protocol version, or the current time when no config exists.
        LocalPrivacyInfo localPrivacyInfo = getLocalPrivacyInfo();
        if(localPrivacyInfo == null){
            String protocolVer = String.valueOf(System.currentTimeMillis());
            if(BBPrivacy.getDefault().getCurrentConfig()!= null){
                protocolVer =  BBPrivacy.getDefault().getCurrentConfig().getProtocolVersion();
            }
            updatePrivacyInfoText(localPrivacyInfo, protocolVer, protocolVer);
            return;
        }

        String latestPrivacyVer = "";
        if (!TextUtils.isEmpty(localPrivacyInfo.getLatestPrivacyVer())) {
            latestPrivacyVer = localPrivacyInfo.getLatestPrivacyVer().trim();
        }

        String displayPrivacyVer = "";
        if (!TextUtils.isEmpty(localPrivacyInfo.getDisplayPrivacyVer())) {
            displayPrivacyVer = localPrivacyInfo.getDisplayPrivacyVer().trim();
        }

        if (!TextUtils.isEmpty(latestPrivacyVer)) {
            if (!latestPrivacyVer.equals(displayPrivacyVer)) {
                updatePrivacyInfoText(localPrivacyInfo, latestPrivacyVer, latestPrivacyVer);
            }
        } else if (!TextUtils.isEmpty(displayPrivacyVer)) {
            updatePrivacyInfoText(localPrivacyInfo, displayPrivacyVer, displayPrivacyVer);
        } else {
            String protocolVer = String.valueOf(System.currentTimeMillis());
            if(BBPrivacy.getDefault().getCurrentConfig()!= null){
                protocolVer =  BBPrivacy.getDefault().getCurrentConfig().getProtocolVersion();
            }
            updatePrivacyInfoText(localPrivacyInfo, protocolVer, protocolVer);
        }
    }

    public boolean isShowUpdatePrivacy() {
        return isShowUpdatePrivacy;
    }

    /**
     * 更新本地存储的隐私协议文件阅读版本情况
     *
     * @param privacyLatest 新的隐私协议最新版本号
     * @param privacyDisplay 新的隐私协议最新显示版本号
     */
    public synchronized void updatePrivacyVerText(String privacyLatest, String privacyDisplay) {
        // This is a read-modify-write of the main record; only non-empty arguments change it.
        LocalPrivacyInfo localPrivacyInfo = getLocalPrivacyInfo();

        updatePrivacyInfoText(localPrivacyInfo, privacyLatest, privacyDisplay);
    }

    /**
     * 获取本地隐私声明阅读信息的实体类
     */
    public LocalPrivacyInfo getLocalPrivacyInfo() {
        // Returns null when the file is missing, empty or fails to parse, so callers must handle
        // null.
        generateLocalPrivacyInfoFilePath();

        LocalPrivacyInfo localPrivacyInfo = null;

        File file = new File(privacyInfoFilePath);
        if (FileUtils.isFileExists(file)) {
            String oldPrivacyInfoText = readPrivacyInfoText(file);
            if (!TextUtils.isEmpty(oldPrivacyInfoText)) {
                try {
                    localPrivacyInfo = GsonUtils.fromJson(oldPrivacyInfoText, LocalPrivacyInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return localPrivacyInfo;
    }

    /**
     * 获取assets默认的完整隐私协议文件地址, 格式为: file:///android_asset/www/文件名
     *
     * @param protocolType 协议类型
     * @return 隐私协议文件地址
     */
    public String getAssetProtocolFilePathBy(int protocolType) {
        // This is a WebView asset URL, not a file system path.
        return "file:///android_asset/www/"+ ProtocolMapping.getHtmlFileNameBy(protocolType);
    }

    /**
     * 提取隐私协议文件中的版本号
     */
    public String getAssetProtocolFileVersionBy(int protocolType) {
        List<String> assets = AssetUtils.readFile2List(getAssetProtocolFilePathBy(protocolType));
        // An unreadable asset yields "", which callers replace with a fallback version.
        if (assets == null) {
            return "";
        }

        String versionInfo = "";
        Iterator<String> iterator = assets.iterator();
        while (iterator.hasNext()) {
            String line = iterator.next();
            // String.matches needs the whole line to match; the leading \W* allows indentation.
            // The first matching line wins, and attribute order may be name-first or
            // content-first.
            if (line.matches(META_VERSION_REGEX)) {
                versionInfo = line;
                break;
            }
        }

        // Group 1 is the captured content value, so a name-first tag with content "1.2" yields
        // "1.2". When no line matched, versionInfo is "" and the result is "".
        Matcher m = Pattern.compile(META_VERSION_REGEX_1).matcher(versionInfo);
        if (m.find()) {
            return m.group(1);
        } else {
            m = Pattern.compile(META_VERSION_REGEX_2).matcher(versionInfo);
            if (m.find()) {
                return m.group(1);
            }
            return "";
        }
    }

    /**
     * 获取已存在的完整隐私协议文件地址
     * 若内部存储的文件不存在或无法转换为 Uri，则从 assets 获取
     *
     * @param protocolType 协议类型
     * @return 已存在的隐私协议文件地址
     */
    public String getExistsProtocolFilePathBy(int protocolType) {
        String agreementHtmlFilePath = getAgreementHtmlFilePath(protocolType);
        // The stored copy in internal storage is preferred, as a Uri string. A missing file, or
        // one that cannot become a Uri, falls back to the bundled asset URL.
        if (!TextUtils.isEmpty(agreementHtmlFilePath) && FileUtils.isFileExists(agreementHtmlFilePath)) {
            Uri fileUri = UriUtils.file2Uri(new File(agreementHtmlFilePath));
            if (fileUri == null) {
                return getAssetProtocolFilePathBy(protocolType);
            }
            return fileUri.toString();
        }
        return getAssetProtocolFilePathBy(protocolType);
    }

    /**
     * 获取本地阅读协议的日志信息实体类
     */
    public LocalPrivacyInfo getAgreementLogInfo(int protocolType) {
        // Same read rules as getLocalPrivacyInfo, but for the log file of the given agreement
        // type.
        String fileName = generatePrivacyHtmlFilePath(ProtocolMapping.getLogFileNameBy(protocolType));

        LocalPrivacyInfo localPrivacyInfo = null;

        File file = new File(fileName);
        if (FileUtils.isFileExists(file)) {
            String oldPrivacyInfoText = readPrivacyInfoText(file);
            if (!TextUtils.isEmpty(oldPrivacyInfoText)) {
                try {
                    localPrivacyInfo = GsonUtils.fromJson(oldPrivacyInfoText, LocalPrivacyInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return localPrivacyInfo;
    }
}
