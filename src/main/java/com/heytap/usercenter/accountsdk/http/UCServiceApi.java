package com.heytap.usercenter.accountsdk.http;

import a3.g_2;

import androidx.lifecycle.LiveData;

import c3.a_2;
import c3.o_2;

import com.heytap.usercenter.accountsdk.model.BasicUserInfo;
import com.platform.usercenter.basic.core.mvvm.ApiResponse;
import com.platform.usercenter.basic.core.mvvm.CoreResponse;

public interface UCServiceApi {

    @o_2("api/profile/v8.0/sdk/basic-info")
    g_2<CoreResponse<BasicUserInfo>> reqSignInAccount(@a_2 AccountBasicParam param);

    @o_2("api/profile/v8.0/sdk/basic-info")
    LiveData<ApiResponse<CoreResponse<BasicUserInfo>>> queryUserBasicInfo(@a_2 AccountBasicParam param);

}
