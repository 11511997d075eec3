// Stand-in for the UC basic library's NetworkResource: a fetched response is posted to its LiveData.
package com.platform.usercenter.basic.core.mvvm;

import androidx.lifecycle.MutableLiveData;

public class NetworkResource<T> {
    private final MutableLiveData<ApiResponse<T>> result = new MutableLiveData<>();

    public static <T> void handleResponse(NetworkResource<T> resource, ApiResponse<T> response) {
        resource.result.postValue(response);
    }
}
