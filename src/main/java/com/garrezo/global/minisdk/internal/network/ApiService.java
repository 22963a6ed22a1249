package com.garrezo.global.minisdk.internal.network;

import com.garrezo.global.minisdk.internal.api.ApiResponse;
import com.garrezo.global.minisdk.internal.ads.AdConfig;

import com.garrezo.global.minisdk.internal.user.UniqueUser;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Every call here is form-encoded, so EncryptInterceptor folds its fields, together with the
 * common parameters and a signature, into one encrypted "data" field. RetryInterceptor retries by
 * last path segment: adQuery, show, click, succ_show and getUniqueUser are resent on non-2xx
 * replies, the others are not.
 */
public interface ApiService {

    /**
     * 获取广告配置信息
     * @param adtypeAlias 广告别名
     * @param screen 屏幕参数
     * @return 广告配置信息
     */
    @FormUrlEncoded
    @POST("Advert/getAdvert")
    Call<ApiResponse<AdConfig>> getAdvert(@Field("adtype_alias") String adtypeAlias,
            @Field("screen") int screen);

    /**
     * 广告查询接口
     * @param adtypeAlias 广告类型
     * @return 广告查询结果
     */
    @FormUrlEncoded
    @POST("Advert/adQuery")
    Call<ApiResponse<Void>> queryAdvert(@Field("adtype_alias") String adtypeAlias);

    /**
     * 广告曝光上报
     * @param adwordsId 广告ID
     * @param adtypeAlias 广告类型
     * @param buttonId 按钮ID
     * @return 上报结果
     */
    @FormUrlEncoded
    @POST("Advert/show")
    Call<ApiResponse<Void>> reportAdShow(@Field("adwords_id") int adwordsId,
            @Field("adtype_alias") String adtypeAlias, @Field("buttonId") int buttonId);

    /**
     * 广告点击上报
     * @param adwordsId 广告ID
     * @param adtypeAlias 广告类型
     * @return 上报结果
     */
    @FormUrlEncoded
    @POST("Advert/click")
    Call<ApiResponse<Void>> reportAdClick(@Field("adwords_id") int adwordsId,
            @Field("adtype_alias") String adtypeAlias);

    /**
     * 广告成功曝光上报
     * @param adwordsId 广告ID
     * @param adtypeAlias 广告类型
     * @return 上报结果
     */
    @FormUrlEncoded
    @POST("Advert/succ_show")
    Call<ApiResponse<Void>> reportSuccShow(@Field("adwords_id") int adwordsId,
            @Field("adtype_alias") String adtypeAlias);

    /**
     * 唯一用户创建
     * @param mobileBrand 手机品牌
     * @param mobileModel 手机型号
     * @return 唯一用户信息
     */
    @FormUrlEncoded
    @POST("Auth/getUniqueUser")
    Call<ApiResponse<UniqueUser>> getUniqueUser(@Field("mobile_brand") String mobileBrand,
            @Field("mobile_model") String mobileModel);

    /**
     * 激活接口
     * @param extra 额外数据
     * @return 激活结果
     */
    @FormUrlEncoded
    @POST("Auth/activate")
    Call<ApiResponse<Void>> activate(@Field("extra") String extra);

    /**
     * 异常日志上报接口
     * @param crashLog 异常日志
     * @param mobileModel 手机型号
     * @param version 版本号
     * @return 上报结果
     */
    @FormUrlEncoded
    @POST("Auth/crash")
    Call<ApiResponse<Void>> reportCrash(@Field("crash_log") String crashLog,
            @Field("mobile_model") String mobileModel, @Field("version") String version);

    /**
     * 按指定地址上报时长
     * @param url 上报地址
     * @param duration 持续时长
     * @param userId 用户id
     * @return 上报结果
     */
    @FormUrlEncoded
    @POST
    Call<ApiResponse<Void>> reportWithUrl(@Url String url,
            @Field("duration") int duration, @Field("userid") String userId);

    /**
     * The leading slash resolves against the host root, not the BASE_URL path; the two agree only
     * while BASE_URL has no path. The explicit userid is kept, because addCommonParams only fills
     * userid when it is absent.
     */
    @FormUrlEncoded
    @POST("/Auth/login")
    Call<ApiResponse<UniqueUser>> login(@Field("userid") String userId);
}
