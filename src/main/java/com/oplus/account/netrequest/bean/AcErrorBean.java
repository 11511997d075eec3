package com.oplus.account.netrequest.bean;

import x.b;

public class AcErrorBean<E> {
    @b("message")
    public String message;

    @b("errorData")
    public E errorData;
}
