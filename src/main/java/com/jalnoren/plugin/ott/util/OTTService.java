package com.jalnoren.plugin.ott.util;

import com.jalnoren.plugin.ott.bean.AlbumBean;
import com.jalnoren.plugin.ott.bean.VideoListBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Description :网络接口
 */
public interface OTTService {

    /**
     * 获取所有专辑列表
     *
     * @param albumUrl 路径
     * @return AlbumBean
     */
    @GET
    Call<AlbumBean> getAlbum(@Url String albumUrl);

    /**
     * 获取专辑下视频列表
     *
     * @param videoUrl 路径
     * @param id       专辑id
     * @return VideoListBean
     */
    @FormUrlEncoded
    @POST
    Call<VideoListBean> postVideoList(@Url String videoUrl, @Field("id") String id);
}
