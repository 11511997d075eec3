/*
 * Gson model of error data holding a country code and a country-to-domain mapping.
 */
package com.oplus.account.netrequest.bean;

import java.util.Map;

import com.google.gson.annotations.SerializedName;

public class AcErrorData301 {
    @SerializedName("countryCode")
    public String region;

    @SerializedName("countryDomainMapping")
    public Map<String, String> domainConfigMap;
}
