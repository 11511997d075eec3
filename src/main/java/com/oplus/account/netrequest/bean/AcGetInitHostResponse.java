/*
 * Gson model of the init host reply: the country code, a refresh interval and a country-to-domain
 * map, each read from its JSON key.
 */
package com.oplus.account.netrequest.bean;

import androidx.annotation.Keep;

import java.util.Map;

import com.google.gson.annotations.SerializedName;

@Keep
public class AcGetInitHostResponse {

    @SerializedName("country")
    public String region;

    @SerializedName("refreshInterval")
    public long refreshInterval;

    @SerializedName("countryDomainMapping")
    public Map<String, String> hostUrlMap;

}
