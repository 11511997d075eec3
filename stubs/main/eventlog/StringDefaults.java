// Stand-in for the feedback SDK's empty-string fallback helper.
package eventlog;

import android.text.TextUtils;

public final class StringDefaults {
    private StringDefaults() {
    }

    public static String orDefault(String value, String def) {
        return TextUtils.isEmpty(value) ? def : value;
    }
}
