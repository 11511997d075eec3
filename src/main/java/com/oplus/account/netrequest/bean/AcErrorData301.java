package com.oplus.account.netrequest.bean;

import java.util.Map;

import x.b;

public class AcErrorData301 {
    @b("countryCode")
    public String region;

    @b("countryDomainMapping")
    public Map<String, String> domainConfigMap;
}
