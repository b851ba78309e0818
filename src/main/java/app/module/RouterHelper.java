/*
 * Thin singleton over ARouter. Static init sets up the library for the application, and
 * buildPostcard turns a route path into a Postcard through the shared router.
 */
package app.module;

import android.app.Application;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

public class RouterHelper {
    private static volatile RouterHelper instance;
    private static ARouter router;

    private RouterHelper() {
        // The router is captured when the single instance is first built, so init must already
        // have run by the first getInstance call.
        router = ARouter.getInstance();
    }

    public static RouterHelper getInstance() {
        if (instance == null) {
            synchronized (RouterHelper.class) {
                if (instance == null) {
                    instance = new RouterHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 必须先调用该方法初始化，才能使用 router 进行路由跳转
     */
    public static void init(Application application) {
        ARouter.init(application);
    }

    /**
     *  一般使用该方法来构建 postcard
     */
    public Postcard buildPostcard(String path) {
        return router.build(path);
    }
}
