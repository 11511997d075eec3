// Stand-in for the UC basic library's BaseProtocolTokenHandleBound: a server envelope is posted to its LiveData.
package com.platform.usercenter.basic.core.mvvm.protocol;

import androidx.lifecycle.MutableLiveData;

import com.platform.usercenter.basic.core.mvvm.CoreResponse;

public class BaseProtocolTokenHandleBound {
    private final MutableLiveData<CoreResponse> result = new MutableLiveData<>();

    public static void handleCoreResponse(BaseProtocolTokenHandleBound handle, CoreResponse response) {
        handle.result.postValue(response);
    }
}
