// Stand-in for the account ID SDK's first-version client headers: package, its version, model and ROM.
package com.platform.usercenter.network.header;

import android.content.Context;
import android.os.Build;

import com.platform.usercenter.common.util.AcApkInfoHelper;

import java.util.HashMap;
import java.util.Map;

import header.BizHeaderManager;

public final class UCHeaderHelperV1 {
    private UCHeaderHelperV1() {
    }

    public static Map<String, String> buildHeader(Context context, BizHeaderManager manager) {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Client-Package", context.getPackageName());
        headers.put("X-Client-Version", AcApkInfoHelper.getVersionName(context, context.getPackageName()));
        headers.put("X-Client-Model", Build.MODEL);
        headers.put("X-Client-Rom", Build.DISPLAY);
        return headers;
    }
}
