/*
 * Gson model of an error: a message string plus typed error data.
 */
package com.oplus.account.netrequest.bean;

import com.google.gson.annotations.SerializedName;

public class AcErrorBean<E> {
    @SerializedName("message")
    public String message;

    @SerializedName("errorData")
    public E errorData;
}
