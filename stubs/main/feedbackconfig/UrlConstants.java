// Stand-in for the feedback SDK's server settings: the web pages (staticUrl) and the REST API (restUrl).
package feedbackconfig;

import java.util.Locale;

import com.oplus.wrapper.os.SystemProperties;

public final class UrlConstants {
    public static String staticUrl = "";
    public static String restUrl = "";

    private UrlConstants() {
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getMaskRegion() {
        return SystemProperties.get("persist.sys.oplus.region");
    }
}
