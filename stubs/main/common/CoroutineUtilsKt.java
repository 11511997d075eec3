// Stand-in for the feedback SDK's header value helpers.
package common;

import android.content.Context;
import android.os.UserManager;

import com.oplus.wrapper.os.SystemProperties;

public final class CoroutineUtilsKt {
    private CoroutineUtilsKt() {
    }

    /** "0" for the device owner, "1" for any other user. */
    public static String getUserType(Context context) {
        UserManager um = context == null ? null : context.getSystemService(UserManager.class);
        return um == null || um.isSystemUser() ? "0" : "1";
    }

    public static String getSystemProperty(String key) {
        return SystemProperties.get(key);
    }

    public static String encodeHeaderValue(Context context, String value) {
        return value == null ? "" : value;
    }
}
