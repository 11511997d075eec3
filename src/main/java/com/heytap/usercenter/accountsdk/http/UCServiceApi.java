/*
 * Retrofit declarations for one POST endpoint that sends AccountBasicParam as JSON and returns
 * basic user info; the two methods differ only in how the result is delivered.
 */
package com.heytap.usercenter.accountsdk.http;


import androidx.lifecycle.LiveData;


import com.heytap.usercenter.accountsdk.model.BasicUserInfo;
import com.platform.usercenter.basic.core.mvvm.ApiResponse;
import com.platform.account.net.netrequest.uc.CoreResponseAndError;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UCServiceApi {

    @POST("api/profile/v8.0/sdk/basic-info")
    Call<CoreResponseAndError<BasicUserInfo, Object>> reqSignInAccount(@Body AccountBasicParam param);

    /**
     * Returning LiveData needs a matching call adapter factory on the Retrofit instance.
     */
    @POST("api/profile/v8.0/sdk/basic-info")
    LiveData<ApiResponse<CoreResponseAndError<BasicUserInfo, Object>>> queryUserBasicInfo(@Body AccountBasicParam param);

}
