// Stand-in for the account ID SDK's LiveData call result: the body, or the error message.
package com.platform.usercenter.basic.core.mvvm;

public class ApiResponse<T> {
    public final T body;
    public final String errorMessage;

    public ApiResponse(T body, String errorMessage) {
        this.body = body;
        this.errorMessage = errorMessage;
    }
}
