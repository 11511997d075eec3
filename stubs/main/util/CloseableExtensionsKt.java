// Stand-in for the feedback SDK's utility facade (device, intent and WebView helpers).
package util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.webkit.WebView;

import com.oplus.wrapper.os.SystemProperties;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

public final class CloseableExtensionsKt {
    public static final byte[] headerKeyBytes = "FB-ROMV".getBytes(StandardCharsets.UTF_8);

    private CloseableExtensionsKt() {
    }

    /** The package that answers a GET_CONTENT pick, the documents UI on a stock device. */
    public static String getDocPackageName(Context context) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*");
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        return info != null && info.activityInfo != null ? info.activityInfo.packageName : "com.android.documentsui";
    }

    public static boolean isChromeInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.android.chrome", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWebViewInstalled(Context context) {
        return WebView.getCurrentWebViewPackage() != null;
    }

    public static String fallbackUrl() {
        return "about:blank";
    }

    public static void loadFallback(String url, WebView webView) {
        webView.loadUrl(url);
    }

    public static boolean isFlagSet(Intent intent, String key) {
        try {
            return intent != null && intent.getBooleanExtra(key, false);
        } catch (Exception e) {
            return false;
        }
    }

    public static String getSystemProperty(String key, String def) {
        String value = SystemProperties.get(key);
        return TextUtils.isEmpty(value) ? def : value;
    }

    /** A device sold outside China. */
    public static boolean isExpVersion() {
        String region = SystemProperties.get("persist.sys.oplus.region");
        return !TextUtils.isEmpty(region) && !"CN".equalsIgnoreCase(region);
    }

    public static Locale getLocale() {
        return Locale.getDefault();
    }

    public static String safeValue(String value) {
        return value == null ? "" : value;
    }
}
