/*
 * Persists developer and debug settings in a named persistent cache as JSON strings under four
 * keys: the settings bean, raw device-init data, a list of extra switches and a list of numeric
 * values. Domain URLs for media, config and app traffic are kept in memory as three candidates
 * each (internal debug, external debug, release); the domain setters copy one candidate into the
 * stored bean, and the type getters map the stored URL back to its index 0, 1 or 2. Every bean
 * setter reads the whole bean, changes one field and writes it all back. A device-info JSON string
 * can be listed flat or expanded into a TreeNode hierarchy, and option lists from providers are
 * merged with stored ones so earlier choices survive.
 */
package developer.settings;

import android.text.TextUtils;

import app.log2.PersistCache;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.develop.bean.DeveloperBean;
import com.ralbetec.android.develop.bean.DeveloperDeviceInitInfoBean;
import com.ralbetec.android.develop.bean.DeveloperExtraBean;
import com.ralbetec.android.develop.bean.DeveloperValueBean;

import app.develop.DeveloperExtraProvider;
import app.develop.DeveloperValueProvider;

import json.MapTypeAdapter;
import tree.TreeNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DeveloperSettingsImpl implements DeveloperSettings {
    /**
     * Candidate domains are only held in memory; a stored bean keeps the URL copied into it even
     * if these fields change later.
     */
    private String internalDebugMediaDomain = "test.api-media.example";
    private String externalDebugMediaDomain;
    private String releaseMediaDomain = "api-media.example";

    private String internalDebugConfigDomain;
    private String externalDebugConfigDomain;
    private String releaseConfigDomain;

    private String internalDebugAppDomain;
    private String externalDebugAppDomain;
    private String releaseAppDomain;

    /**
     * When false, the extra switches and developer values always read as off or -1, whatever is
     * stored.
     */
    private boolean developerEnabled;
    /**
     * Static, so every instance shares one cache; it stays null until init runs, and every storage
     * access before that fails.
     */
    private static PersistCache storage;

    /**
     * Default bean used while developer mode is on: all logs except one are shown, and the
     * internal debug domains are chosen.
     */
    private String buildDebugJson() {
        DeveloperBean developerBean = new DeveloperBean();

        developerBean.setDeveloper(true);
        developerBean.setShowAdLog(true);
        developerBean.setShowUmengLog(false);
        developerBean.setShowApiLog(true);
        developerBean.setShowAppLog(true);
        developerBean.setShowDebugAdData(true);

        developerBean.setMediaDomainUrl(internalDebugMediaDomain);
        developerBean.setConfigDomainUrl(internalDebugConfigDomain);
        developerBean.setAppDomainUrl(internalDebugAppDomain);

        return new Gson().toJson(developerBean);
    }

    /**
     * Default bean for non-developer mode: every flag off and the release domains chosen.
     */
    private String buildReleaseJson() {
        DeveloperBean developerBean = new DeveloperBean();

        developerBean.setDeveloper(false);
        developerBean.setShowAdLog(false);
        developerBean.setShowUmengLog(false);
        developerBean.setShowApiLog(false);
        developerBean.setShowAppLog(false);
        developerBean.setShowDebugAdData(false);
        developerBean.setMediaDomainUrl(releaseMediaDomain);

        developerBean.setConfigDomainUrl(releaseConfigDomain);
        developerBean.setAppDomainUrl(releaseAppDomain);

        return new Gson().toJson(developerBean);
    }

    @Override
    public void init(boolean developerModel) {
        // Opened only on the first init; later calls, from any instance, reuse the same cache.
        if (storage == null) {
            storage = PersistCache.getNamed("jalnoren_develop");
        }
        // Recorded per instance, so the mode picks which default bean getDeveloperBean falls back
        // to.
        developerEnabled = developerModel;
    }

    @Override
    public void destroy() {
    }

    /**
     * The nine domain setters only update in-memory candidates; nothing is written until a
     * setXxxDomain(int) call copies one into the stored bean.
     */
    @Override
    public void setInternalDebugMediaDomain(String domain) {
        this.internalDebugMediaDomain = domain;
    }

    @Override
    public void setExternalDebugMediaDomain(String domain) {
        this.externalDebugMediaDomain = domain;
    }

    @Override
    public void setReleaseMediaDomain(String domain) {
        this.releaseMediaDomain = domain;
    }

    @Override
    public void setInternalDebugConfigDomain(String domain) {
        this.internalDebugConfigDomain = domain;
    }

    @Override
    public void setExternalDebugConfigDomain(String domain) {
        this.externalDebugConfigDomain = domain;
    }

    @Override
    public void setReleaseConfigDomain(String domain) {
        this.releaseConfigDomain = domain;
    }

    @Override
    public void setInternalDebugAppDomain(String domain) {
        this.internalDebugAppDomain = domain;
    }

    @Override
    public void setExternalDebugAppDomain(String domain) {
        this.externalDebugAppDomain = domain;
    }

    @Override
    public void setReleaseAppDomain(String domain) {
        this.releaseAppDomain = domain;
    }

    /**
     * Overwrites any stored bean with the default for the current mode, discarding earlier
     * per-field changes.
     */
    @Override
    public void setDeveloperBean() {
        storage.putString("developer", developerEnabled ? buildDebugJson() : buildReleaseJson());
    }

    @Override
    public DeveloperBean getDeveloperBean() {
        // Falls back to a freshly built default when nothing is stored yet; the default reflects
        // the domain fields as they are at this call.
        String developerBeanStr = storage.getString("developer", developerEnabled ? buildDebugJson() : buildReleaseJson());
        return new Gson().fromJson(developerBeanStr, new TypeToken<DeveloperBean>() {
        }.getType());
    }

    @Override
    public void setDeveloper(boolean developer) {
        // Read-modify-write of the whole bean; the same pattern is used by every bean setter
        // below, so concurrent setters can overwrite each other's field.
        DeveloperBean developerBean = getDeveloperBean();
        developerBean.setDeveloper(developer);
        storage.putString("developer", new Gson().toJson(developerBean));
    }

    @Override
    public void setShowAdLog(boolean showAdLog) {
        DeveloperBean developerBean = getDeveloperBean();
        developerBean.setShowAdLog(showAdLog);
        storage.putString("developer", new Gson().toJson(developerBean));

    }

    @Override
    public void setShowUmengLog(boolean showUmengLog) {
        DeveloperBean developerBean = getDeveloperBean();
        developerBean.setShowUmengLog(showUmengLog);
        storage.putString("developer", new Gson().toJson(developerBean));
    }

    @Override
    public void setShowApiLog(boolean showApiLog) {
        DeveloperBean developerBean = getDeveloperBean();
        developerBean.setShowApiLog(showApiLog);
        storage.putString("developer", new Gson().toJson(developerBean));
    }

    @Override
    public void setShowAppLog(boolean showAppLog) {
        DeveloperBean developerBean = getDeveloperBean();
        developerBean.setShowAppLog(showAppLog);
        storage.putString("developer", new Gson().toJson(developerBean));
    }

    @Override
    public void setShowDebugAdData(boolean showDebugAdData) {
        DeveloperBean developerBean = getDeveloperBean();
        developerBean.setShowDebugAdData(showDebugAdData);
        storage.putString("developer", new Gson().toJson(developerBean));
    }

    @Override
    public void setMediaDomain(int mediaDomain) {
        String mediaDomainUrl = "";
        // Codes are 0 internal debug, 1 external debug, 2 release, the same numbering
        // getMediaDoMainType returns.
        switch (mediaDomain) {
            case 0:
                mediaDomainUrl = internalDebugMediaDomain;
                break;
            case 1:
                mediaDomainUrl = externalDebugMediaDomain;
                break;
            case 2:
                mediaDomainUrl = releaseMediaDomain;
                break;
            default:
                // Any other code leaves the stored bean untouched.
                return;
        }

        // Copies the candidate's current value, which may be null for a candidate never set.
        DeveloperBean developerBean = getDeveloperBean();
        developerBean.setMediaDomainUrl(mediaDomainUrl);
        storage.putString("developer", new Gson().toJson(developerBean));
    }

    @Override
    public void setConfigDomain(int configDomain) {
        String configDomainUrl = "";
        switch (configDomain) {
            case 0:
                configDomainUrl = internalDebugConfigDomain;
                break;
            case 1:
                configDomainUrl = externalDebugConfigDomain;
                break;
            case 2:
                configDomainUrl = releaseConfigDomain;
                break;
            default:
                return;
        }
        DeveloperBean developerBean = getDeveloperBean();
        developerBean.setConfigDomainUrl(configDomainUrl);
        storage.putString("developer", new Gson().toJson(developerBean));
    }

    @Override
    public void setAppDomain(int appDomain) {
        String appDomainUrl = "";
        switch (appDomain) {
            case 0:
                appDomainUrl = internalDebugAppDomain;
                break;
            case 1:
                appDomainUrl = externalDebugAppDomain;
                break;
            case 2:
                appDomainUrl = releaseAppDomain;
                break;
            default:
                return;
        }
        DeveloperBean developerBean = getDeveloperBean();
        developerBean.setAppDomainUrl(appDomainUrl);
        storage.putString("developer", new Gson().toJson(developerBean));
    }

    @Override
    public String getInternalDebugMediaDomain() {
        return internalDebugMediaDomain;
    }

    @Override
    public String getExternalDebugMediaDomain() {
        return externalDebugMediaDomain;
    }

    @Override
    public String getReleaseMediaDomain() {
        return releaseMediaDomain;
    }

    @Override
    public String getInternalDebugConfigDomain() {
        return internalDebugConfigDomain;
    }

    @Override
    public String getExternalDebugConfigDomain() {
        return externalDebugConfigDomain;
    }

    @Override
    public String getReleaseConfigDomain() {
        return releaseConfigDomain;
    }

    @Override
    public String getInternalDebugAppDomain() {
        return internalDebugAppDomain;
    }

    @Override
    public String getExternalDebugAppDomain() {
        return externalDebugAppDomain;
    }

    @Override
    public String getReleaseAppDomain() {
        return releaseAppDomain;
    }

    /**
     * These three URL getters parse the stored bean on each call, so they reflect the latest
     * setter immediately.
     */
    @Override
    public String getMediaDomainUrl() {
        return getDeveloperBean().getMediaDomainUrl();
    }

    @Override
    public String getAppDomainUrl() {
        return getDeveloperBean().getAppDomainUrl();
    }

    @Override
    public String getConfigDomainUrl() {
        return getDeveloperBean().getConfigDomainUrl();
    }


    /**
     * True only when the stored media URL is non-empty and equals the current release candidate;
     * an empty URL gives false.
     */
    @Override
    public boolean releaseMediaDomain() {
        DeveloperBean developerBean = getDeveloperBean();
        if (!TextUtils.isEmpty(developerBean.getMediaDomainUrl())) {
            return developerBean.getMediaDomainUrl().equals(getReleaseMediaDomain());
        }
        return false;
    }

    /**
     * Candidates are compared in order internal, external, release, so if two candidates hold the
     * same URL the lower code wins; an empty or unmatched URL also yields 0.
     */
    @Override
    public int getMediaDoMainType() {
        String mediaDomainUrl = getMediaDomainUrl();
        if (TextUtils.isEmpty(mediaDomainUrl)) {
            return 0;
        }

        if (mediaDomainUrl.equals(getInternalDebugMediaDomain())) {
            return 0;
        } else if (mediaDomainUrl.equals(getExternalDebugMediaDomain())) {
            return 1;
        } else if (mediaDomainUrl.equals(getReleaseMediaDomain())) {
            return 2;
        }
        return 0;
    }

    @Override
    public int getConfigDomainType() {
        String configDomainUrl = getConfigDomainUrl();
        if (TextUtils.isEmpty(configDomainUrl)) {
            return 0;
        }
        if (configDomainUrl.equals(getInternalDebugConfigDomain())) {
            return 0;
        } else if (configDomainUrl.equals(getExternalDebugConfigDomain())) {
            return 1;
        } else if (configDomainUrl.equals(getReleaseConfigDomain())) {
            return 2;
        }
        return 0;
    }

    @Override
    public boolean releaseConfigDomain() {
        DeveloperBean developerBean = getDeveloperBean();
        if (!TextUtils.isEmpty(developerBean.getConfigDomainUrl())) {
            return developerBean.getConfigDomainUrl().equals(getReleaseConfigDomain());
        }
        return false;
    }


    @Override
    public int getAppDomainType() {
        String appDomainUrl = getAppDomainUrl();
        if (TextUtils.isEmpty(appDomainUrl)) {
            return 0;
        }
        if (appDomainUrl.equals(getInternalDebugAppDomain())) {
            return 0;
        } else if (appDomainUrl.equals(getExternalDebugAppDomain())) {
            return 1;
        } else if (appDomainUrl.equals(getReleaseAppDomain())) {
            return 2;
        }
        return 0;
    }

    @Override
    public boolean releaseAppDomain() {
        DeveloperBean developerBean = getDeveloperBean();
        if (!TextUtils.isEmpty(developerBean.getAppDomainUrl())) {
            return developerBean.getAppDomainUrl().equals(getReleaseAppDomain());
        }
        return false;
    }

    /**
     * These setters follow the same read-modify-write pattern on the stored bean.
     */
    @Override
    public void setIsDebug(boolean isDebug) {
        DeveloperBean developerBean = getDeveloperBean();
        developerBean.setDebug(isDebug);
        storage.putString("developer", new Gson().toJson(developerBean));
    }

    @Override
    public void setBcpAppVersion(String bcpAppVersion) {
        DeveloperBean developerBean = getDeveloperBean();
        developerBean.setBcpAppVersion(bcpAppVersion);
        storage.putString("developer", new Gson().toJson(developerBean));
    }

    @Override
    public void setCloseXXTEncryptMode(boolean closeXXTEncryptMode) {
        DeveloperBean developerBean = getDeveloperBean();
        developerBean.setCloseXXTEncryptMode(closeXXTEncryptMode);
        storage.putString("developer", new Gson().toJson(developerBean));
    }


    /**
     * Stored as given under its own key, separate from the settings bean; getShowList and the tree
     * view read from it.
     */
    @Override
    public void setDeviceInitInfo(String msg) {
        storage.putString("header_data", msg);
    }


    @Override
    public String getDeviceInitInfo() {
        return storage.getString("header_data", "");
    }


    @Override
    public List<DeveloperDeviceInitInfoBean> getShowList() {
        try {
            String showListSource = storage.getString("header_data", "");
            // Parsed as a flat map of string to string; empty or unparseable stored data ends in
            // the catch and the method returns null rather than an empty list.
            Map<String, Object> map = new Gson().fromJson(showListSource, new TypeToken<Map<String, String>>() {
            }.getType());
            List<DeveloperDeviceInitInfoBean> list = new ArrayList<>();
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                // Entry order follows the map Gson builds, which keeps the JSON key order.
                list.add(new DeveloperDeviceInitInfoBean(entry.getKey(), (String) entry.getValue()));
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void buildChildTree(String source, TreeNode parentNode, int level) {
        // Empty or null source adds nothing to parentNode.
        if (TextUtils.isEmpty(source)) return;
        // The registered MapTypeAdapter decides the Java types of values, which the branches below
        // test.
        Map<String, Object> map = new GsonBuilder().registerTypeAdapter(new TypeToken<Map<String, Object>>() {
        }.getType(), new MapTypeAdapter()).create().fromJson(source, new TypeToken<Map<String, Object>>() {
        }.getType());
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            TreeNode node = null;
            if (entry.getValue() instanceof String) {
                String v = (String) entry.getValue();
                // A string whose text is itself a JSON object is expanded, e.g. "b" with value
                // {"c":"y"} at level 0 gives node "b" at level 1 and child "c" at level 2.
                if (isJsonObjectText(v)) {
                    node = new TreeNode(new DeveloperDeviceInitInfoBean(entry.getKey(), ""));
                    node.setLevel(level + 1);
                    buildChildTree(v, node, level + 2);
                } else {
                    node = new TreeNode(new DeveloperDeviceInitInfoBean(entry.getKey(), (String) entry.getValue()));
                    node.setLevel(level);
                }
            } else if (entry.getValue() instanceof Double) {
                node = new TreeNode(new DeveloperDeviceInitInfoBean(entry.getKey(), String.valueOf((Double) entry.getValue())));
                node.setLevel(level);
            } else if (entry.getValue() instanceof Long) {
                node = new TreeNode(new DeveloperDeviceInitInfoBean(entry.getKey(), String.valueOf((Long) entry.getValue())));
                node.setLevel(level);
            } else if (entry.getValue() instanceof LinkedTreeMap) {
                node = new TreeNode(new DeveloperDeviceInitInfoBean(entry.getKey(), ""));
                int childLevel = level + 1;
                node.setLevel(childLevel);
                buildChildTree(new Gson().toJson(entry.getValue()), node, childLevel);
            } else if (entry.getValue() instanceof ArrayList) {
                node = new TreeNode(new DeveloperDeviceInitInfoBean(entry.getKey(), ""));
                node.setLevel(level);
                Gson gson = new Gson();
                String jsonArray = gson.toJson(entry.getValue());
                JsonParser parser = new JsonParser();
                // Round-trip through JSON so elements can be inspected as JsonElement regardless
                // of the Java types the adapter produced.
                JsonArray array = parser.parse(jsonArray).getAsJsonArray();
                if (array != null && array.size() > 0) {
                    for (int k = 0; k < array.size(); k++) {
                        TreeNode childNode = null;
                        JsonElement sonJsonObject = array.get(k);
                        // Array elements are labelled by their index as text, for example "0",
                        // "1", and each object element is parsed again as an object.
                        if (sonJsonObject.isJsonObject()) {
                            childNode = new TreeNode(new DeveloperDeviceInitInfoBean(k + "", ""));
                            childNode.setLevel(level + 1);
                            buildChildTree(sonJsonObject.toString(), childNode, level + 1);
                        } else {
                            childNode = new TreeNode(new DeveloperDeviceInitInfoBean(k + "", sonJsonObject.isJsonPrimitive() ? sonJsonObject.getAsString() : sonJsonObject.toString()));
                            childNode.setLevel(level + 1);
                        }
                        node.addChild(childNode);
                    }
                }
            }
            // Children are appended in map iteration order.
            parentNode.addChild(node);
        }
    }

    @Override
    public void setDeveloperExtraBean(DeveloperExtraBean developerExtraBean) {
        // Replaces the stored entry equal to the given bean, as judged by its equals, then
        // rewrites the whole list; nothing is written when no list is stored.
        List<DeveloperExtraBean> developerExtraBeanList = getDeveloperExtraBeanList();
        if (developerExtraBeanList != null && developerExtraBeanList.size() > 0) {
            int index = developerExtraBeanList.indexOf(developerExtraBean);

            developerExtraBeanList.set(index, developerExtraBean);
            storage.putString("developer_others", new Gson().toJson(developerExtraBeanList));
        }
    }

    @Override
    public void setDeveloperValueBean(DeveloperValueBean valueBean) {
        List<DeveloperValueBean> developerValueBeanList = getDeveloperValueBeanList();
        if (developerValueBeanList != null && developerValueBeanList.size() > 0) {
            int index = developerValueBeanList.indexOf(valueBean);
            developerValueBeanList.set(index, valueBean);
            storage.putString("developer_values", new Gson().toJson(developerValueBeanList));
        }
    }

    @Override
    public void setExtraOption(boolean showDebug, DeveloperExtraProvider provider) {
        // Merges the provider's current list with the stored one: e.g. stored [A,B] and provider
        // [B,C] give [B,C], where B keeps its stored state.
        List<DeveloperExtraBean> beanList = provider.getExtraBeans(showDebug);
        List<DeveloperExtraBean> developerExtraBeanList = getDeveloperExtraBeanList();
        if (developerExtraBeanList != null && developerExtraBeanList.size() > 0) {
            // Drops stored entries the provider no longer offers.
            developerExtraBeanList.retainAll(beanList);
            // Leaves only new entries in the provider's list, removed from the list the provider
            // returned.
            beanList.removeAll(developerExtraBeanList);
            // New entries go after the kept ones, so existing order is preserved.
            developerExtraBeanList.addAll(beanList);
            storage.putString("developer_others", new Gson().toJson(developerExtraBeanList));

        } else {
            // First run, or nothing stored: the provider's list is stored as is.
            storage.putString("developer_others", new Gson().toJson(beanList));
        }

    }

    @Override
    public void setValueOption(DeveloperValueProvider provider) {
        // Same merge rules as setExtraOption, applied to value beans under their own key.
        List<DeveloperValueBean> valueBeanList = provider.getValueBeans();
        List<DeveloperValueBean> developerValueBeanList = getDeveloperValueBeanList();
        if (developerValueBeanList != null && developerValueBeanList.size() > 0) {
            developerValueBeanList.retainAll(valueBeanList);
            valueBeanList.removeAll(developerValueBeanList);
            developerValueBeanList.addAll(valueBeanList);
            storage.putString("developer_values", new Gson().toJson(developerValueBeanList));

        } else {
            storage.putString("developer_values", new Gson().toJson(valueBeanList));
        }
    }


    @Override
    public List<DeveloperExtraBean> getDeveloperExtraBeanList() {
        try {
            String developerExtraBeanListStr = storage.getString("developer_others", "");
            // With nothing stored the empty default parses to null, and a parse failure also
            // returns null, so callers must handle null.
            return new Gson().fromJson(developerExtraBeanListStr, new TypeToken<List<DeveloperExtraBean>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public List<DeveloperValueBean> getDeveloperValueBeanList() {
        try {
            String developerValueBeanListStr = storage.getString("developer_values", "");
            return new Gson().fromJson(developerValueBeanListStr, new TypeToken<List<DeveloperValueBean>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns true only when the text parses as a JSON object; arrays, primitives and parse
     * failures give false.
     */
    private boolean isJsonObjectText(String source) {
        JsonParser jsonParser = new JsonParser();
        try {
            JsonElement jsonElement = jsonParser.parse(source);
            return jsonElement.isJsonObject();
        } catch (Exception e) {
            // not valid JSON
        }
        return false;
    }

    @Override
    public boolean isExtraSwitchOpened(String description) {
        // Developer mode gates every switch, so a stored opened switch has no effect outside it.
        if (!developerEnabled)
            return false;
        DeveloperExtraBean extraBean = findExtraBean(description);
        if (extraBean != null && extraBean.isOpened()) {
            return true;
        }
        return false;
    }

    @Override
    public int translate(String description, int originValue) {
        if (isExtraSwitchOpened(description)) {
            // Integer division, e.g. 3000 becomes 300 and 15 becomes 1.
            return originValue / 10;
        } else {
            return originValue;
        }
    }

    @Override
    public Long getDevelopValue(String description) {
        // -1 is the "no value" result, returned when developer mode is off, the entry is missing
        // or it is not opened.
        if (!developerEnabled)
            return -1L;
        DeveloperValueBean valueBean = findValueBean(description);
        if (valueBean != null && valueBean.isOpened()) {
            return valueBean.getValue();
        }
        return -1L;
    }

    /**
     * Linear search that re-reads and parses the stored list on every call; the first entry with
     * an equal description wins.
     */
    private DeveloperExtraBean findExtraBean(String description) {
        List<DeveloperExtraBean> developerExtraBeanList = getDeveloperExtraBeanList();
        if (developerExtraBeanList != null && !developerExtraBeanList.isEmpty()) {
            for (DeveloperExtraBean developerExtraBean : developerExtraBeanList) {
                if (developerExtraBean.getDescription().equals(description))
                    return developerExtraBean;
            }
        }
        return null;
    }

    private DeveloperValueBean findValueBean(String description) {
        List<DeveloperValueBean> developerValueBeanList = getDeveloperValueBeanList();
        if (developerValueBeanList != null && !developerValueBeanList.isEmpty()) {
            for (DeveloperValueBean developerValueBean : developerValueBeanList) {
                if (developerValueBean.getDescription().equals(description))
                    return developerValueBean;
            }
        }
        return null;
    }

}
