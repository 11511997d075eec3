package com.platform.account.net.netrequest.service;

import a3.g_2;

import androidx.annotation.Keep;

import c3.a_2;
import c3.o_2;

import app.net.intercept.CloudHostInterceptor;

import com.platform.account.net.netrequest.annotation.NoDynamicHost;
import com.platform.account.net.netrequest.annotation.NoIntercept;
import com.platform.account.net.netrequest.bean.DynamicHostRequest;
import com.platform.account.net.netrequest.bean.DynamicHostResponse;
import com.platform.account.net.netrequest.uc.CoreResponse;

/**
 * The domain config request opts out of dynamic host handling and the listed interceptor through
 * its annotations.
 */
@Keep
public interface CloudInnerService {

    /**
     * 获取域名策略
     */
    @o_2("/api/config/domain-config")
    @NoDynamicHost
    @NoIntercept({CloudHostInterceptor.class, CloudHostInterceptor.class})
    g_2<CoreResponse<DynamicHostResponse>> getDynamicHostConfig(@a_2 DynamicHostRequest request);
}
