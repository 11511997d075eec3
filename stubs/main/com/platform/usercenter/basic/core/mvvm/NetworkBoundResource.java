// Stand-in for the UC basic library's NetworkBoundResource: a fetched response is posted to its LiveData.
package com.platform.usercenter.basic.core.mvvm;

import androidx.lifecycle.MutableLiveData;

public class NetworkBoundResource<T> {
    private final MutableLiveData<ApiResponse<T>> result = new MutableLiveData<>();

    public static <T> void handleResponse(NetworkBoundResource<T> resource, ApiResponse<T> response) {
        resource.result.postValue(response);
    }
}
