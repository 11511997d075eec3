// Stand-in for the feedback SDK's ROM property reader (the host's system properties).
package rom;

import com.oplus.wrapper.os.SystemProperties;

public final class RomProperties {
    public static final String romVersionKey = "ro.build.version.rom";

    private RomProperties() {
    }

    public static String get(String key) {
        return SystemProperties.get(key);
    }
}
