/*
 * Gson model of a common response: integer code, an error object and typed data.
 */
package com.oplus.account.netrequest.bean;

import com.google.gson.annotations.SerializedName;

public class AcCommonResponse<T, E> {
    @SerializedName("code")
    public int code;

    @SerializedName("error")
    public AcErrorBean<E> error;

    @SerializedName("data")
    public T data;
}
