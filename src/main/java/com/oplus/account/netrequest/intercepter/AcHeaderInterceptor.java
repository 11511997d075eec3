/*
 * Decorates every request with device, system, caller-app, envelope-version and signing headers,
 * then sends the rebuilt request on; unlike the other interceptors here, it does not consult
 * isIgnoreIntercept. The app key, app secret and overseas flag live in static fields set through
 * static setters, so they are shared by all instances and must be set before the first request.
 * The X-Sign value is a Base64 HMAC-SHA1, keyed by the app secret. It is computed over a sorted
 * key=value string of the sign algorithm, the MD5 of the body and the request time, with the app
 * key appended.
 */
package com.oplus.account.netrequest.intercepter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.oplus.account.netrequest.annotation.AcNeedEncrypt;
import com.oplus.account.netrequest.utils.AcDeviceInfoUtil;
import com.oplus.account.netrequest.utils.AcInterceptorUtils;
import com.oplus.account.netrequest.utils.AcMd5Utils;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okhttp3.internal.http.RealInterceptorChain;

import okio.Buffer;

public class AcHeaderInterceptor extends AcBaseInterceptor {

    private static final String TAG = "AcIntercept.AcHeader";

    /**
     * Sent as both X-Sign-Key and X-App-AcAppKey and appended to the signed text; OkHttp refuses a
     * null header value, so setAppKey must run before any request.
     */
    private static String APP_KEY;
    /**
     * Used only as the HMAC key; if it is null the key bytes cannot be built, the catch in
     * hmacSHA1Encrypt returns an empty string, and X-Sign goes out empty.
     */
    private static String APP_SECRET;
    private static boolean IS_PKG_ACCOUNT_OVERSEA;

    private static String REGISTER_ID_PUSH = "";
    private Context mContext;

    public static String HEADER_KEY_SOURCE_PKG_NAME = "X-App-AppPackage";
    public static String HEADER_KEY_SOURCE_VERSION_CODE = "X-App-AppVersion";

    public static final String SIGN_ALGORITHM = "HMAC1_SK";

    public AcHeaderInterceptor(Context context) {
        mContext = context;
    }

    /**
     * Formats an entry as key=value; a null value would print as the text null, which is why
     * getHeaderSign filters with hasValue first.
     */
    public static String toKeyValue(Map.Entry<String, String> entry) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(entry.getKey());
        stringBuilder.append("=").append(entry.getValue());
        return stringBuilder.toString();
    }

    public static boolean hasValue(Map.Entry<String, String> entry) {
        return null != entry.getValue();
    }

    /**
     * Serialises the body into a scratch buffer and hashes the bytes. A null body or an
     * IOException yields an empty string, while an empty body yields the MD5 of zero bytes. The
     * body is written here and again when the request is sent, so it must allow repeated writeTo
     * calls.
     */
    private static String calculateBodyMd5(RequestBody body) {
        byte[] requestBodyData = null;
        try {
            if (body != null) {
                Buffer requestBuffer = new Buffer();
                body.writeTo(requestBuffer);
                requestBodyData = requestBuffer.readByteArray();
            }
        } catch (IOException e) {
            Log.e(TAG, "calculateBodyMd5 Exception " + e.getMessage());
        }
        if (null != requestBodyData) {
            String requestBodyMd5 = AcMd5Utils.calcMd5(requestBodyData);
            Log.i(TAG, "calculate  bytes.length:" + requestBodyData.length + ", md5:" + requestBodyMd5);
            return requestBodyMd5;
        }
        Log.e(TAG, "calculateBodyMd5 readByteArray empty");
        return "";
    }

    private String getEncryptVersion(Request request) {
        AcNeedEncrypt annotation = AcInterceptorUtils.getAnnotation(request, AcNeedEncrypt.class);
        // Falls back to V1 when the request carries no AcNeedEncrypt annotation.
        return annotation != null ? annotation.version() : "V1";
    }

    public static String getHeaderSign(Request request, String signAlgorithm, String requestTime) {
        // TreeMap orders keys alphabetically, so the joined text is always
        // requestBody=M&requestTime=T&signAlgorithm=A, whatever the insertion order.
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("signAlgorithm", signAlgorithm);
        treeMap.put("requestBody", calculateBodyMd5(request.body()));
        treeMap.put("requestTime", requestTime);

        String contentNoSecretKey = treeMap.entrySet().stream()
                .filter(AcHeaderInterceptor::hasValue)
                .map(AcHeaderInterceptor::toKeyValue)
                .collect(Collectors.joining("&"));

        String secretKey = APP_SECRET;
        String content = contentNoSecretKey;

        // For HMAC1_SK, matched case-insensitively, the app key is appended with no separator
        // right after the algorithm value; other algorithm names sign the bare text.
        if (SIGN_ALGORITHM.equalsIgnoreCase(signAlgorithm)) {
            content = new StringBuilder().append(contentNoSecretKey).append(APP_KEY).toString();
        }
        return hmacSHA1Encrypt(content, secretKey);
    }

    /**
     * Returns the Base64 of the raw HMAC-SHA1; NO_WRAP keeps the value on one line so it is usable
     * as a header, and any failure yields an empty string.
     */
    private static String hmacSHA1Encrypt(String content, String secretKey) {
        try {
            byte[] secretKeyBytes = secretKey.getBytes(StandardCharsets.UTF_8);
            SecretKeySpec secretKeySpec = new SecretKeySpec(secretKeyBytes, "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(secretKeySpec);
            byte[] rawHmac = mac.doFinal(content.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(rawHmac, Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e(TAG, "hmacSHA1Encrypt Exception " + e.getMessage());
        }
        return "";
    }

    public static void setAppKey(String appKey) {
        APP_KEY = appKey;
    }

    public static void setAppSecret(String appSecret) {
        APP_SECRET = appSecret;
    }

    public static void setIsPkgAccountOversea(boolean isPkgAccountOversea) {
        IS_PKG_ACCOUNT_OVERSEA = isPkgAccountOversea;
    }

    /**
     * Null or empty input is ignored, so this setter never clears an earlier id.
     */
    public static void setRegisterIdPush(String registerIdTemp) {
        if (!TextUtils.isEmpty(registerIdTemp)) {
            REGISTER_ID_PUSH = registerIdTemp;
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        RealInterceptorChain realInterceptorChain = (RealInterceptorChain) chain;
        Request request = realInterceptorChain.request();

        // addHeader appends, so a name the caller already set gets a second value instead of being
        // replaced.
        Request.Builder newBuilder = request.newBuilder();
        // machine info  设备信息集合组件
        String originDeviceName = "" + AcDeviceInfoUtil.getDeviceModel();
        String deviceName = URLEncoder.encode(originDeviceName, StandardCharsets.UTF_8.name());
        newBuilder.addHeader("X-Device-Model", deviceName);
        newBuilder.addHeader("X-Device-HT", "" + AcDeviceInfoUtil.getPhysicalScreenHeight(mContext));
        newBuilder.addHeader("X-Device-WD", "" + AcDeviceInfoUtil.getPhysicalScreenWidth(mContext));
        String brand = "" + AcDeviceInfoUtil.getBrand();
        newBuilder.addHeader("X-Device-Brand", URLEncoder.encode(brand, StandardCharsets.UTF_8.name()));
        String originCategory = "" + AcDeviceInfoUtil.getDeviceCategory(mContext);
        String category = URLEncoder.encode(originCategory, StandardCharsets.UTF_8.name());
        newBuilder.addHeader("X-Device-HardwareType", category);
        newBuilder.addHeader("X-Device-LSD", "" + AcDeviceInfoUtil.isLargeScreenDevice(mContext));
        newBuilder.addHeader("X-Context-Country", AcDeviceInfoUtil.getRegionUserSet());
        newBuilder.addHeader("X-Context-TimeZone", AcDeviceInfoUtil.getTimeZone());
        newBuilder.addHeader("X-Context-MaskRegion", AcDeviceInfoUtil.getRegionMark());
        newBuilder.addHeader("X-Context-Locale", AcDeviceInfoUtil.getLocal());
        // 系统信息集合组件
        String osRomVer = "" + AcDeviceInfoUtil.getOplusOsRomVersion();
        newBuilder.addHeader("X-Sys-RomVersion", URLEncoder.encode(osRomVer, StandardCharsets.UTF_8.name()));
        newBuilder.addHeader("X-Sys-OsVersion", AcDeviceInfoUtil.getAndroidOsVersion());
        newBuilder.addHeader("X-Sys-AndroidVersion", AcDeviceInfoUtil.getAndroidSDKVersion());
        newBuilder.addHeader("X-Sys-OsVersionCode", "" + AcDeviceInfoUtil.getOplusOsRomVersionCode());
        newBuilder.addHeader("X-Sys-OsBuildTime", "" + AcDeviceInfoUtil.getOsBuildTime());
        String osPnName = "" + AcDeviceInfoUtil.getOsProductName();
        newBuilder.addHeader("X-Sys-RpName", URLEncoder.encode(osPnName, StandardCharsets.UTF_8.name()));
        String osOta = "" + AcDeviceInfoUtil.getOsOtaVersion();
        newBuilder.addHeader("X-Sys-Rotaver", URLEncoder.encode(osOta, StandardCharsets.UTF_8.name()));
        // 调用方集合组件
        String acPackage = "" + AcDeviceInfoUtil.getAccountAppPackageName(mContext);
        newBuilder.addHeader("X-App-AcPackage", acPackage);
        newBuilder.addHeader("X-App-AcVersion", "" + AcDeviceInfoUtil.getAccountAppVersionCode(mContext));
        newBuilder.addHeader("X-App-OverseaClient", "" + IS_PKG_ACCOUNT_OVERSEA);
        newBuilder.addHeader("X-App-HostPackage", AcDeviceInfoUtil.getHostAppPackageName(mContext));
        newBuilder.addHeader("X-App-HostVersion", AcDeviceInfoUtil.getHostAppVersionCode(mContext));
        newBuilder.addHeader("X-App-FoldMode", AcDeviceInfoUtil.getFoldPhoneMode(mContext));

        newBuilder.addHeader("X-Safety-DeviceName", URLEncoder.encode("" + AcDeviceInfoUtil.getDeviceName(mContext), StandardCharsets.UTF_8.name()));
        String marketName = "" + AcDeviceInfoUtil.getPhoneMarketName();
        newBuilder.addHeader("X-Safety-MarketName", URLEncoder.encode(marketName, StandardCharsets.UTF_8.name()));

        newBuilder.addHeader("X-Envelope-Version", getEncryptVersion(request));

        newBuilder.addHeader("X-Sign-Key", APP_KEY);
        newBuilder.addHeader("X-App-AcAppKey", APP_KEY);
        newBuilder.addHeader("X-Sign-Algorithm", SIGN_ALGORITHM);
        // One timestamp feeds both X-RequestTime and the signature so the two agree; reading the
        // clock twice could make them differ.
        String timestamp = "" + System.currentTimeMillis();
        // Signs the original request's body; the headers added here do not enter the signature.
        String headerSign = getHeaderSign(request, SIGN_ALGORITHM, timestamp);
        newBuilder.addHeader("X-RequestTime", timestamp);
        newBuilder.addHeader("X-Sign", "" + headerSign);
        newBuilder.addHeader("X-LanguageTag", "" + AcDeviceInfoUtil.getDeviceLanguageTag());
        newBuilder.addHeader("Accept-Language", "" + AcDeviceInfoUtil.getDeviceLanguage(mContext, IS_PKG_ACCOUNT_OVERSEA));

        Request header = newBuilder.build();
        return realInterceptorChain.proceed(header);
    }
}
