package com.ralbetec.android.browser.route.routetable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.ralbetec.android.browser.route.routetable.pojo.PayChannelBean;
import com.ralbetec.android.browser.route.routetable.pojo.RouteResultActivityInsertConfigBean;
import com.ralbetec.android.browser.route.routetable.pojo.RouteResultHeaderInfoBean;
import com.ralbetec.android.browser.route.routetable.pojo.RouteResultPackageInfoBean;
import com.ralbetec.android.browser.route.routetable.pojo.RouteResultUserInfoBean;
import com.ralbetec.android.browser.route.routetable.pojo.RouteResultUserInfoForWebBean;
import com.ralbetec.android.browser.route.routetable.pojo.RouteResultVipInfoBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import callback2.ResultCallback;

/**
 * Keep stops shrinking tools from removing or renaming this interface and its methods. No method
 * has a default body, so adding one breaks every implementation. The overloaded openWebView,
 * groupPay and refreshUserInfo differ in argument count, so each call resolves by arity alone.
 */
@Keep
public interface IBrowserRouteInterface {
    /**
     * 判断是否有下载市场
     */
    boolean checkDownloadMarket();

    /**
     * web页点击关闭按钮
     */
    void closeWebClick();

    /**
     * web页打开webview
     */
    void openWebView(String url, String title, String data, int type);

    /**
     * 打开带路由跳转的Web页
     */
    void openWebView(String url, String title, String data, String routeTable, String returnPage, String param);

    /**
     * 是否有VIP
     */
    boolean isVip();

    /**
     * 打开VIP页面
     *
     * @param data
     */
    void toMemberCenter(String data);

    /**
     * 打开订单列表页面
     */
    void toOrderListPage();

    /**
     * 打开订阅列表页面
     */
    void toSubscriptionsPage();

    /**
     * 打开个人中心首页
     */
    void toServicePage();

    /**
     * 打开年龄选择页面
     */
    void ageSelect();

    /**
     * @param eventId   事件id
     * @param eventName 事件名
     * @param data      事件参数
     */
    void eventPot(int eventId, String eventName, HashMap<String, String> data);

    /**
     * 首页个人中心页点击监听
     * 点击订阅时调用
     */
    void subsClick(String subsId, String subsTitle, String playCount, String upCount);

    /**
     * 打开邮箱绑定页
     */
    void emailbound();

    /**
     * 打开支付页（订阅）
     */
    void buyVip(String serviceId, String serviceName, String amount, String sourcePage, String subsId, String type, String desc, String vip, String miniAppInfo, List<PayChannelBean.PayChannelItem> payChannels);

    /**
     * 打开支付页（订阅）,新的
     *
     * @param serviceId
     * @param servideName
     * @param amount
     * @param miniAppInfo
     * @param sourcePage
     * @param desc
     * @param vip
     */
    void showPay(String serviceId, String servideName, String amount, String sourcePage, String miniAppInfo, int type, int packageId, String desc, int vip, String openid);

    /**
     * 网页跳转的支付
     *
     * @param orderNo 订单号
     * @param app     appid
     * @param amount  金额
     * @param notify  回调地址
     * @param sign    签名
     */
    void nativePay(String orderNo, String app, String product, String amount, String openid, String sourcePage, String notify, String sign);

    /**
     * 原生支付
     *
     * @param serviceId     商品id
     * @param servideName   商品名称
     * @param sourcePage    来源
     * @param orderNo       订单号
     * @param amount        金额
     * @param miniAppInfo   小程序链接
     * @param appId         商品id
     * @param productType   商品类型
     * @param sessionId     剧id
     * @param sessionNumber 集数
     * @param payType       支付类型
     * @param openid        用户账号openid
     * @param token         用户身份标识token
     * @param extra         额外信息
     */
    void nativeInnerPay(String serviceId, String servideName, String sourcePage, String orderNo, String amount, String miniAppInfo, String appId, String productType, String sessionId, String sessionNumber, String payType, String openid, String token, String extra);

    /**
     * 各个业务可以重写此方法根据自己的参数进行操作
     */
    void groupPay(String serviceId, String serviceName, String amount, String supplementInfo, Double price, String miniAppInfo, String isVip);

    /**
     * Five-argument overload. It takes openId where the seven-argument form takes price,
     * miniAppInfo and isVip.
     */
    void groupPay(String serviceId, String serviceName, String amount, String supplementInfo, String openId);

    /**
     * 获取用户信息
     */
    RouteResultUserInfoBean getUserInfo();

    /**
     * Every field of the returned bean is a String, flags and times included, so callers compare
     * text values and not numbers or booleans.
     */
    RouteResultUserInfoForWebBean getUserInfoForWeb();

    /**
     * 刷新用户信息
     */
    void refreshUserInfo();

    /**
     * 刷新用户信息
     *
     * @param account
     * @param uid
     */
    void refreshUserInfo(String account, String uid);

    /**
     * 登录
     */
    void showLogin(int command, String source, String hint, String url);

    /**
     * 是否登录
     */
    boolean isLogin();

    /**
     * 退出登录
     *
     * @return 是否退出登录成功
     */
    boolean logout();

    /**
     * 清除用户缓存信息
     */
    boolean clearUserInfo();

    /**
     * 恢复购买
     */
    void restorePay();

    /**
     * 家长验证
     *
     * @param info1               验证信息
     * @param info2               验证信息
     * @param parentCheckCallback 验证的结果回调
     */
    void parentCheck(String info1, String info2, ResultCallback parentCheckCallback);

    /**
     * 上报事件
     *
     * @param exposureId 接口方标识的曝光位id
     */
    void exposureApp(@NonNull String exposureId);

    /**
     * 上报点击事件
     *
     * @param clickId
     */
    void clickApp(@NonNull String clickId);

    /**
     * 打开小程序
     *
     * @param appId     小程序id
     * @param path      小程序页面路径
     * @param extraJson 额外字段，json串
     */
    void openMiniProgram(String appId, String path, String extraJson);

    /**
     * 图片保存至相册
     *
     * @param imageUrl 图片地址
     */
    void saveImageToAlbum(String imageUrl);

    /**
     * 播放网络音乐
     *
     * @param audioUrl  网络音乐地址
     * @param loopCount 播放次数
     */
    void playAudio(String audioUrl, int loopCount);

    /**
     * 暂停播放
     */
    void stopAudio();

    /**
     * 播放音频（音效）
     *
     * @param localPath 本地音频路径
     */
    void playAudioEffect(String localPath);

    /**
     * 开始录音
     *
     * @param filePath   录音路径
     * @param fileName   文件名
     * @param format     录音格式
     * @param sampleRate 采样率
     * @param bitRate    码率
     * @param channels   录音通道数
     * @param second     录音最大时间(单位 S)
     */
    void startRecord(String filePath, String fileName, String format, String sampleRate, long bitRate, String channels, int second, int maxDuration, int oneTime);

    /**
     * 暂停录音
     */
    void stopRecord();

    /**
     * 获取支付渠道开关
     */
    List<PayChannelBean.PayChannelItem> getPaySdk();

    /**
     * 唤起第三方应用
     *
     * @param androidPackage 包名
     * @param general_path   url scheme
     */
    void openApp(String androidPackage, String general_path);

    /**
     * 打开深度连接
     *
     * @param androidDeepLink 深度链接
     * @param iosDeepLink     ios深度链接
     */
    void openDeepLink(String androidDeepLink, String iosDeepLink);

    /**
     * 开启麦克风权限
     *
     * @param title   权限标题
     * @param content 权限描述
     */
    void openMicrophonePermission(String title, String content);

    /**
     * 分享
     *
     * @param shareType       平台类型
     * @param content         分享内容
     * @param pageUrl         网页url
     * @param miniAppId       小程序id
     * @param miniAppPagePath 小程序url
     * @param imageUrl        分享图片
     */
    void share(String ios_source, String android_source, String shareType, String content, String pageUrl, String miniAppId, String miniAppPagePath, String miniAppChannel, String imageUrl);

    /**
     * 获取VIP信息
     */
    RouteResultVipInfoBean getVipInfo();

    /**
     * 获取头部标签信息
     */
    RouteResultHeaderInfoBean getHeadInfo();

    /**
     * 获取活动入口图片信息
     */
    RouteResultActivityInsertConfigBean getActivityInsertPictureConfig();

    /**
     * 获取渠道包信息
     */
    public RouteResultPackageInfoBean getPackageInfo();

    /**
     * 获取VIP标识
     *
     * @return vipTag
     */
    String getVipTagInfo();

    boolean isMatrixForPay();

    /**
     * 获取配置
     */
    String getConfig();

    /**
     * 获取基础头部信息
     */
    public Map<String, String> getBaseHeadInfo(List<String> list);

    /**
     * 获取用户中心地址
     */
    String getUserCenterDomain();

    /**
     * 获取区域信息
     */
    String getAreaInfo();

    /**
     * 是否支持银联支付
     */
    int isSupportUnionPay();

    /**
     * 课程置换
     */
    void courseExchange();


    /**
     * 查看订阅兑换码
     */
    void viewActivating(String badge, String activityId);

    /**
     * 获取自动续订状态
     */
    boolean getAutoSubscriptionStatus();

    /**
     * 获取年龄段
     */
    String getAge();

    /**
     * 代金券页面
     */
    void toVoucherListPage();
}
