package com.ralbetec.android.protocollibrary;

import androidx.annotation.Keep;
import androidx.lifecycle.Lifecycle;

import callback2.ResultCallback;

/**
 * Callbacks from BBProtocolLibraryManager. unknowClientProtocol also fires when parsing yields no
 * info. protocolAnalysisError fires when there is no "?" or the query does not start with
 * "Client=". In CoursePackage, isNeedConsumption is true when isbuy is "1", and isGoodEffect is
 * true only when isbuy is not "1" and nonconsume is "1". The manager always passes false for
 * onShare's miniProgramType. onAppDownload gets needNotice true when isconfirm is "1". The
 * protocol argument of buyGoods and vipPackage receives the deeplinkUrl. jumpUrlInterceptor is
 * consulted only for "inner" targets, after onJumpUrl. parentCheck is called on the UI thread, and
 * only onSuccess on its callback resumes the action.
 */
@Keep
public interface IDeeplinkProtocolInterface {
    /**
     * 不支持协议
     */
    void unknowClientProtocol(String protocolUrl);

    /***
     * 课程包
     *
     * @param isNeedConsumption 是否已购买
     * @param packageCode       课程包id
     * @param stageNumber       期数
     * @param isGoodEffect      是否不消费
     */
    void CoursePackage(boolean isNeedConsumption, String packageCode,String stageNumber, boolean isGoodEffect);


    /**
     * 轻课包
     *
     * @param isNeedConsumption 是否已购买
     * @param needBuy           是否需要购买
     * @param protocol          原始协议
     */
    void lightCoursePackage(boolean isNeedConsumption, boolean needBuy, String protocol);

    /**
     * 打开vip详情页
     */
    void openVipDetails();

    /**
     * 购买商品
     *
     * @param orderBean  订单信息
     * @param protocol   返回给游戏的快应用协议
     * @param isCallback 回调函数编号
     */
    void buyGoods(String orderBean, String protocol, String isCallback);

    /**
     * vip套餐
     *
     * @param packageId       套餐id
     * @param processId       流程id
     * @param processObjectId 流程对象id
     * @param protocol        返回给游戏的快应用协议
     * @param callbackFun     回调函数编号
     */
    void vipPackage(String packageId, String processId, String processObjectId, String protocol, String callbackFun);


    /**
     * 跳转链接
     *
     * @param target inner为内部打开，其他为外部打开
     * @param url    打开链接
     */
    void onJumpUrl(String target, String url, String protocol);

    /**
     * 登陆(请在登陆后使用 vipRefresh() 刷新用户状态)
     */
    void onLogin();

    /**
     * 退出账号
     */
    void logoutAccount();

    /**
     * 登陆(已经登陆，直接确定，不再弹登陆框，没登陆弹登陆框)
     */
    void loginAuto();

    /**
     * 同步用户状态
     */
    void vipRefresh();

    /**
     * 长截图
     *
     * @param client     操作的类型
     * @param extendType 操作的值
     */
    void longScreenshotOperate(String client, String extendType);

    /**
     * 分享
     *
     * @param type          分享渠道
     * @param imageUrl      分享如果有图片，则是图片的地址
     * @param url           分享url
     * @param title         标题
     * @param describe      描述
     * @param appletUseName 小程序用户名
     * @param appletPath    小程序路径
     * @param miniProgramType   小程序版本
     */
    void onShare(String type, String imageUrl, String url, String title, String describe, String appletUseName , String appletPath, boolean miniProgramType);

    /**
     * 保存图片
     *
     * @param imgUrl 图片url地址
     */
    void onSaveImage(String imgUrl);

    /**
     * 下载app
     *
     * @param type        下载方式
     * @param packgeName  应用包名
     * @param downloadUrl 下载的地址
     * @param title       提醒文字
     * @param needNotice  是否需要确认
     * @param oppoPackage    oppo渠道指定商店包名
     */
    void onAppDownload(String type, String packgeName, String downloadUrl, String title, boolean needNotice, String oppoPackage);


    /**
     * 跳转到指定应用
     *
     * @param openType      打开方式
     * @param packageName   应用包名
     * @param appkey        appkey
     * @param secretKey     secretkey
     * @param schemeUrl     应用自定义的要打开App的url
     * @param appName       应用名字
     */
    void openApp(String openType, String packageName, String appkey, String secretKey, String schemeUrl, String url, String appName, String title);

    /**
     * 开启轻课
     */
    void openLightCourse();

    /**
     * 打开网页的统计
     */
    void openWebAnalysis(String protocolUrl);


    /***
     * 协议解析错误
     */
    void protocolAnalysisError(String protocolUrl);

    /**
     *  跳转应用商店
     * @param packageName 包名
     * @param oppoPackage oppo渠道  指定商店包名
     */
    void turnToMarket(String packageName, String oppoPackage);

    /**
     * 友盟统计事件
     */
    void umengAnalysis(String umengEventID, String eventValue);

    /**
     * AndroidX ,该接口不属于协议回调，数据回调
     */
    void lifeCycleCallback(Lifecycle.Event event);

    /**
     * 跳转链接拦截器
     * @param jumpUrlTitle 打开的html页面title
     * @param jumpUrl 打开的链接
     * @param isNewWindow 是否新窗口打开
     * @param protocol 原始协议数据
     * @return 返回true  会阻拦 解析下个逻辑  false 则不拦截
     */
    boolean jumpUrlInterceptor(String jumpUrlTitle,String jumpUrl, boolean isNewWindow, String protocol);

    /**
     * 曝光事件的分析
     */
    void exposureAnalysis(String exposuredata);

    /**
     * 唤起小程序
     * @param wxminiName  小程序用户名
     * @param wxminiOrginID 小程序链接
     */
    void onOpenApplet(String wxminiName, String wxminiOrginID);

    /**
     * 家长验证
     *
     * @param type              验证类型
     * @param parentCheckCallback 验证回调，验证成功执行对应的跳转，验证失败不执行
     * @param title             验证标题
     * @param client            协议客户端名称
     */
    void parentCheck(String type,ResultCallback parentCheckCallback,String title, String client);
}
