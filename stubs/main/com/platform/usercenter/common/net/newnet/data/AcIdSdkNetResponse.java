// Stand-in for the account ID SDK's server answer: code, message, data, error data.
package com.platform.usercenter.common.net.newnet.data;

public class AcIdSdkNetResponse<T, E> {
    private int code;
    private String message;
    private T data;
    private String detail;

    public static <T, E> AcIdSdkNetResponse<T, E> createError(int code, String message, String detail) {
        AcIdSdkNetResponse<T, E> response = new AcIdSdkNetResponse<>();
        response.code = code;
        response.message = message;
        response.detail = detail;
        return response;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
