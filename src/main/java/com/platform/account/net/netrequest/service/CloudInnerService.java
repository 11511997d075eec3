/*
 * Retrofit interface for the call that fetches the domain configuration. It posts a signed
 * DynamicHostRequest and gets back a CoreResponseAndError wrapping DynamicHostResponse.
 */
package com.platform.account.net.netrequest.service;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import androidx.annotation.Keep;


import app.net.intercept.CloudHostInterceptor;

import com.platform.account.net.netrequest.annotation.NoDynamicHost;
import com.platform.account.net.netrequest.annotation.NoIntercept;
import com.platform.account.net.netrequest.bean.DynamicHostRequest;
import com.platform.account.net.netrequest.bean.DynamicHostResponse;
import com.platform.account.net.netrequest.uc.CoreResponseAndError;

@Keep
public interface CloudInnerService {

    /**
     * 获取域名策略
     */
    @POST("/api/config/domain-config")
    @NoDynamicHost
    @NoIntercept({CloudHostInterceptor.class, CloudHostInterceptor.class})
    Call<CoreResponseAndError<DynamicHostResponse, Object>> getDynamicHostConfig(@Body DynamicHostRequest request);
}
