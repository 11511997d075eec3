// Stand-in for the CloudNet SDK's domain-config answer: a JSON map region -> URL and its refresh interval (minutes).
package com.platform.account.net.netrequest.bean;

public class DynamicHostResponse {
    private String countryDomainMapping;
    private long refreshInterval;

    public String getCountryDomainMapping() {
        return countryDomainMapping;
    }

    public long getRefreshInterval() {
        return refreshInterval;
    }
}
