package com.dalleria.mobile.security.network;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * RMS 광고 파일 다운로드를 위한 Retrofit API 인터페이스
 */
public interface RmsAdServiceApi {

    @GET("INFO/config.ini")
    Call<ResponseBody> fetchConfig();

    @GET("AD/{fileName}")
    Call<ResponseBody> fetchAdFile(@Path("fileName") String fileName);
}
