// Stand-in for the account net-request library's own service: the app-init host config.
package com.oplus.account.netrequest.service;

import com.oplus.account.netrequest.annotation.AcIgnoreIntercept;
import com.oplus.account.netrequest.bean.AcCommonResponse;
import com.oplus.account.netrequest.bean.AcGetInitHostResponse;
import com.oplus.account.netrequest.intercepter.AcAppInitInterceptor;
import com.oplus.account.netrequest.intercepter.AcReplaceHostInterceptor;

import retrofit2.Call;
import retrofit2.http.POST;

public interface AcInnerRequestService {
    @POST("api/config/app-init")
    @AcIgnoreIntercept({AcAppInitInterceptor.class, AcReplaceHostInterceptor.class})
    Call<AcCommonResponse<AcGetInitHostResponse, Object>> requestInitHostConfig();
}
