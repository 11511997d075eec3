/*
 * Base for signed request beans: it stamps the creation time and computes sign as the MD5 hex of
 * the annotation-driven sign string plus a secret key.
 */
package com.platform.usercenter.common.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.platform.usercenter.common.util.AcMD5Util;
import com.platform.usercenter.common.util.AcNoSign;
import com.platform.usercenter.common.util.AcSignHelper;

@Keep
public class AcBaseRequestBean {

    public long timestamp;

    @AcNoSign
    public String sign;

    @AcNoSign
    private static final String ADD = "&";

    @AcNoSign
    private static final String BIZK_SECRET = "YOUR_BIZK_SECRET";

    public AcBaseRequestBean() {
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * Adds & only when needed: a=1 becomes a=1&key=..., a=1& is not doubled, and an empty string
     * gives just key=....
     */
    private String addKey(String data) {
        String signData = data;
        if (!TextUtils.isEmpty(data) && !data.endsWith(ADD)) {
            signData += ADD;
        }
        return signData + "key=" + BIZK_SECRET;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Call after all fields are set, since later changes are not reflected in sign.
     */
    public void signMethod() {
        String data = addKey(AcSignHelper.signWithAnnotation(this));
        this.sign = AcMD5Util.md5Hex(data);

    }
}
