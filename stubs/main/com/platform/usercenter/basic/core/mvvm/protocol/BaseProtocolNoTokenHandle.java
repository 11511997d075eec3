// Stand-in for the UC basic library's BaseProtocolNoTokenHandle: a protocol result is posted to its LiveData.
package com.platform.usercenter.basic.core.mvvm.protocol;

import androidx.lifecycle.MutableLiveData;

public class BaseProtocolNoTokenHandle {
    private final MutableLiveData<Object> result = new MutableLiveData<>();

    public static void handleResult(BaseProtocolNoTokenHandle handle, Object response) {
        handle.result.postValue(response);
    }
}
