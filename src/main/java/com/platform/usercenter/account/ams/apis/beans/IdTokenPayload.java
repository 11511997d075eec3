/*
 * Carries the ID token's account fields, which Gson maps by field name.
 */
package com.platform.usercenter.account.ams.apis.beans;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class IdTokenPayload {

    /**
     * Read from and written to the JSON key id rather than ssoid.
     */
    @SerializedName("id")
    public String ssoid;

    public String brand;
    public String country;
    public String idc;

    public IdTokenPayload(String id, String brand, String country, String idc) {
        this.ssoid = id;
        this.brand = brand;
        this.country = country;
        this.idc = idc;
    }

}
