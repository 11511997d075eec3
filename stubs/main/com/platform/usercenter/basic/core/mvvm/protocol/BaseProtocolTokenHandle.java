// Stand-in for the UC basic library's BaseProtocolTokenHandle: a protocol result is posted to its LiveData.
package com.platform.usercenter.basic.core.mvvm.protocol;

import androidx.lifecycle.MutableLiveData;

public class BaseProtocolTokenHandle {
    private final MutableLiveData<Object> result = new MutableLiveData<>();

    public static void handleResult(BaseProtocolTokenHandle handle, Object response) {
        handle.result.postValue(response);
    }
}
