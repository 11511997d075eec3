package com.oplus.account.netrequest.bean;

import androidx.annotation.Keep;

import java.util.Map;

import x.b;

@Keep
public class AcGetInitHostResponse {

    @b("country")
    public String region;

    @b("refreshInterval")
    public long refreshInterval;

    @b("countryDomainMapping")
    public Map<String, String> hostUrlMap;

}
