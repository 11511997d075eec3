/*
 * Request body for the domain config call. It signs itself through the SignedRequest parent when
 * it is built, and toString prints the bizk, timestamp and sign values.
 */
package com.platform.account.net.netrequest.bean;

import androidx.annotation.Keep;

import request.SignedRequest;

@Keep
public class DynamicHostRequest extends SignedRequest {
    public DynamicHostRequest() {
        super.sign(this);
    }

    @Override
    public String toString() {
        return "DynamicHostRequest{"
                + "bizk='" + getBizk() + '\''
                + ", timestamp=" + getTimestamp()
                + ", sign='" + getSign() + '\''
                + '}';
    }
}
