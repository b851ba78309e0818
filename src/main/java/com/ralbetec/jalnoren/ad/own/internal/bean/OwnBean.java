package com.ralbetec.jalnoren.ad.own.internal.bean;

import java.util.ArrayList;
import java.util.List;

public class OwnBean  {
    public String invokeTypeCode;//调用类型
    public int materialID;//广告物料ID
    public String title;//广告标题
    public String desc;//广告描述
    public long materialDuration;//素材时长
    /**
     * The list starts out empty rather than null, unless it is reassigned.
     */
    public List<String> imgList = new ArrayList<>();// 图片数组
    public String icon;//APP图标图片
    public String btnText;//按钮内容
    public String audioLink;//音频链接
    public String adConfig;//广告其他配置
    public boolean isDownloadApp;//是否需要下载应用
    public String btnPic;//按钮图片
    public int interval;//记录时间间隔
    /**
     * Boxed Boolean, so null (not set) stays distinct from false.
     */
    public Boolean audioLinkIndependent;//是否独立调用声音
    public String materialUrl;
}
