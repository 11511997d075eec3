package com.oplus.account.netrequest.bean;

import x.b;

public class AcCommonResponse<T, E> {
    @b("code")
    public int code;

    @b("error")
    public AcErrorBean<E> error;

    @b("data")
    public T data;
}
