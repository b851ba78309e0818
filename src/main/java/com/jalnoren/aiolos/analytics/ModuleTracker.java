/*
 * Times a single parent page module and writes each finished visit to a module cache file, which
 * readModuleCache parses line by line as JSON objects. enterModule stores a playing ParentBean
 * with its enter time. exitModule or onBackground ends it: they copy the remembered cs values into
 * it, set exit time and duration, write it through writeModuleCache and remove it from the map.
 * onBackground remembers the key so resumeModule can start a fresh bean with a new enter time.
 * putCsValue feeds values to the live beans.
 */
package com.jalnoren.aiolos.analytics;

import android.content.Context;

import com.jalnoren.aiolos.pojo.ModuleBean;
import com.jalnoren.aiolos.pojo.ParentBean;
import com.jalnoren.aiolos.util.FileUtils2;
import com.jalnoren.aiolos.util.Logger;
import com.jalnoren.aiolos.util.TimeUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * [分析类]负责【页面模块】的分析。
 */
public class ModuleTracker {
    /**
     * 转入后台时记录的模块标识
     */
    private String currentModule;
    /**
     * [落地]页面模块的缓存文件
     */
    private File moduleCacheFile;
    /**
     * [落地]页面模块的缓存文件名称
     */
    private String cacheFileName = "module_parent.cache";
    /**
     * [成员变量] 存放Module的集合MAP
     */
    private HashMap<String, ModuleBean> moduleMap;
    /**
     * 当前应用上下文
     */
    private Context context;
    /**
     * Holds cs values that csBelongMemory accepts. They are copied into each bean as it ends and
     * kept after the bean is removed.
     */
    private HashMap<String, String> memoryCsMap = new HashMap<String, String>();

    private static final ModuleTracker INSTANCE = new ModuleTracker();

    private ModuleTracker() {
    }

    public void init(Context ctx, String olsid, String packageName) {
        this.context = ctx;
        // init resets the map, so a module entered before a repeated init is dropped without being
        // written.
        moduleMap = new HashMap<String, ModuleBean>();
        try {
            loadCacheFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 载入一级模块的缓存文件
     */
    private void loadCacheFile() {
        moduleCacheFile = FileUtils2.getOrCreateFile(context, cacheFileName);
    }

    /**
     * 程序在主活动，或最低一层模块活动时，进行生命周期切换【后台】
     */
    public void onBackground() {
        long currentTime = TimeUtils2.currentTimeMillis();
        if (moduleMap != null && moduleMap.size() > 0) {
            Iterator<Map.Entry<String, ModuleBean>> iter = moduleMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, ModuleBean> entry = iter.next();
                String key = entry.getKey();
                ModuleBean moduleBean = entry.getValue();
                // Only playing beans are closed. Duration is exit minus enter: entered at 1000 and
                // backgrounded at 4000 gives 3000.
                if (moduleBean.isPlaying()) {
                    moduleBean.putMemoryCStoCSMap(memoryCsMap);
                    moduleBean.setExitTime(currentTime);
                    moduleBean.setPlaying(false);
                    moduleBean.setDuration(moduleBean.getExitTime() - moduleBean.getEnterTime());
                    Logger.info("ModuleLogic " + key + " onBackground");
                    // 将Module结束事件信息加入缓存文件
                    moduleBean.writeModuleCache(context, moduleCacheFile);
                    // Removing through the iterator avoids ConcurrentModificationException while
                    // the loop continues.
                    iter.remove();
                    // 记录当前要转入后台的活动名称
                    currentModule = key;
                }
            }
        }
    }

    /**
     * 退出一级模块【父模块】
     */
    public void exitModule(String moduleId) {
        long currentTime = TimeUtils2.currentTimeMillis();
        if (moduleMap != null && moduleMap.size() > 0) {
            Iterator<Map.Entry<String, ModuleBean>> iter = moduleMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, ModuleBean> entry = iter.next();
                String key = entry.getKey();
                ModuleBean moduleBean = entry.getValue();
                // The test is on the argument, not the entry: exitModule("parent") closes every
                // entry in the map, and any other id closes none.
                if ("parent".equals(moduleId)) {
                    moduleBean.putMemoryCStoCSMap(memoryCsMap);
                    moduleBean.setExitTime(currentTime);
                    moduleBean.setPlaying(false);
                    moduleBean.setDuration(moduleBean.getExitTime() - moduleBean.getEnterTime());
                    // 将Module离开事件信息加入缓存文件
                    moduleBean.writeModuleCache(context, moduleCacheFile);
                    iter.remove();
                }
            }
        }
    }

    /**
     * 读取一级模块的缓存文件
     */
    public JSONArray readModuleCache() {
        try {
            // 读取页面模块缓存
            // 写入modules
            ArrayList<String> modulesList = FileUtils2.readValidLines(moduleCacheFile);
            // Example: two lines give a two-object array and no lines give null. A line that is
            // not a JSON object throws unchecked through sneakyThrow.
            if (modulesList != null && modulesList.size() > 0) {
                JSONArray modulesArray = new JSONArray();
                for (int i = 0; i < modulesList.size(); i++) {
                    JSONObject jObj = new JSONObject(modulesList.get(i));
                    modulesArray.put(jObj);
                }
                return modulesArray;
            } else {
                return null;
            }

        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * 清空模块切换的缓存文件
     */
    public void clearModuleCache() {
        FileUtils2.clearFile(moduleCacheFile);
    }

    /**
     * 只把Module的CS值存在内存里
     */
    public void putCsValue(String field, String value) {
        // 针对Map处理
        if (moduleMap != null && moduleMap.size() > 0) {
            Iterator<Map.Entry<String, ModuleBean>> iter = moduleMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, ModuleBean> entry = iter.next();
                String key = entry.getKey();
                ModuleBean moduleBean = entry.getValue();
                // Only beans whose csBelong accepts the field get the value. With no live module
                // nothing is stored, not even in memoryCsMap.
                if (moduleBean != null && moduleBean.csBelong(field)) {
                    moduleBean.putCStoCSMap(field, value);
                    if (moduleBean.csBelongMemory(field)) {
                        if (memoryCsMap == null) {
                            memoryCsMap = new HashMap<String, String>();
                        }
                        memoryCsMap.put(field, value);
                    }
                }
            }
        }
    }

    /**
     * 单例
     */
    public static synchronized ModuleTracker getInstance() {
        return INSTANCE;
    }

    /**
     * 进入[一级模块]
     */
    public void enterModule(String moduleId) {
        // Ids other than "parent" are ignored. Entering again replaces a live bean without writing
        // it.
        if (moduleMap != null && "parent".equals(moduleId)) {
            ModuleBean moduleBean = new ParentBean();
            moduleBean.setEnterTime(TimeUtils2.currentTimeMillis());
            moduleBean.setPlaying(true);
            moduleMap.put(moduleId, moduleBean);
        }
    }

    /**
     * 当应用后台切回前台时，恢复其未结束父模块的计时
     */
    public void resumeModule() {
        // Acts only after onBackground closed a bean, and clears currentModule so a second resume
        // does nothing. The new bean's duration starts at resume, so time spent in the background
        // is not counted.
        if (currentModule != null) {
            // 如果是父模块，则进行恢复
            if (moduleMap != null && "parent".equals(currentModule)) {
                Logger.info("ModuleLogic " + currentModule + " onFrontView");
                ModuleBean moduleBean = new ParentBean();
                moduleBean.setEnterTime(TimeUtils2.currentTimeMillis());
                moduleBean.setPlaying(true);
                moduleMap.put(currentModule, moduleBean);
                currentModule = null;
            }
        }
    }

    // 将受检异常原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Lets readModuleCache rethrow checked exceptions without declaring them.
        throw (T) thrown;
    }
}
