/*
 * Builds HTTP request headers that describe the device, app, locale and network, and gathers JSON
 * parsing, Okio, crypto and Retrofit helpers beside them. buildHeaderMap collects a product code
 * (getDefaultProductCode then padProductCode), version data, region, languages
 * (getCommonLanguage), time zone offset, network type and build ids into a map of FB- headers,
 * then copies extra entries from FeedbackHelper.cache over it. buildDeviceHeaders fills the static
 * headerJson once per process, adds identity fields while no guid is stored, and keeps the
 * URL-encoded result in the shared headerCache map. createCloudService wires header, host and
 * logging interceptors into an OkHttp client and returns a Retrofit proxy for CloudInnerService.
 */
package eventlog;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.WindowManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;
import com.oplus.os.OplusBuild;
import com.platform.account.net.app.AppConfig;
import com.platform.account.net.app.AppEnv;
import com.platform.account.net.netrequest.converter.CloudGsonConverterFactory;
import com.platform.account.net.netrequest.service.CloudInnerService;

import feedbackconfig.UrlConstants;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import kotlin.coroutines.CoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.internal.ChannelFlowOperatorImpl;
import kotlinx.coroutines.internal.Symbol;

import logging.AppLogger;
import common.CoroutineUtilsKt;
import util.CloseableExtensionsKt;
import region.RegionKeys;
import rom.RomProperties;
import header.BizHeaderManager;
import defaults.DefaultHeaderManager;
import service.CloudServiceFactory;

import app.net.intercept.HeaderInterceptor;
import app.net.intercept.CloudHostInterceptor;
import com.oplus.account.netrequest.intercepter.AcNetLoggingInterceptor;

import feedback.FeedbackHelper;

import hostconfig.AppContext;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.internal.concurrent.Task;
import okhttp3.internal.concurrent.TaskQueue;
import okhttp3.internal.concurrent.TaskRunner;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;
import okio.Source;
import retrofit2.Retrofit;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NetHeaderUtils
{
    /**
     * When set to a non-empty value other than "0", getDefaultProductCode uses this instead of
     * reading manifest metadata.
     */
    public static String productCode;
    /**
     * Built lazily by buildDeviceHeaders; once non-null, the device fields in it are not computed
     * again for the life of the process.
     */
    public static JSONObject headerJson;
    /**
     * The same map instance is returned by every buildDeviceHeaders call after it is created, so a
     * caller that changes it changes the result of later calls.
     */
    public static HashMap headerCache;
    public static boolean debugEnabled;
    public static String requestCode;
    /**
     * Named sentinel objects; each is a distinct instance and its name is its string form.
     */
    public static final Symbol REMOVED_TASK = new Symbol("REMOVED_TASK");
    public static final Symbol CLOSED_EMPTY = new Symbol("CLOSED_EMPTY");
    public static final Symbol NONE = new Symbol("NONE");
    public static final Symbol PENDING = new Symbol("PENDING");

    /**
     * Reads one JSON value of any kind from the reader. Lenient mode is forced for the read and
     * the caller's setting is put back afterwards. If the input holds no token at all it returns
     * JsonNull. A document cut off after its first token becomes a JsonSyntaxException, and stack
     * or memory exhaustion is wrapped in a JsonParseException.
     */
    public static JsonElement parseReader(JsonReader jsonReader) {
        boolean lenient = jsonReader.isLenient();
        boolean isEmpty = true;
        // Lenient mode lets relaxed syntax such as a top-level primitive or unquoted names be read
        // as an element.
        jsonReader.setLenient(true);

        try {
            // The peek is what decides how an EOFException is reported: isEmpty turns false only
            // once a first token exists, so a later EOF means truncated input and not empty input.
            jsonReader.peek();
            isEmpty = false;
            return TypeAdapters.JSON_ELEMENT.read(jsonReader);
        } catch (EOFException e) {
            if (!isEmpty) {
                throw new JsonSyntaxException(e);
            } else {
                return JsonNull.INSTANCE;
            }
        } catch (MalformedJsonException e) {
            throw new JsonSyntaxException(e);
        } catch (IOException e) {
            throw new JsonIOException(e);
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        } catch (StackOverflowError e) {
            throw new JsonParseException("Failed parsing JSON source: " + jsonReader + " to Json", e);
        } catch (OutOfMemoryError e) {
            throw new JsonParseException("Failed parsing JSON source: " + jsonReader + " to Json", e);
        } finally {
            // Runs on success and on every exception, so a reader passed in by the caller never
            // stays lenient because of this call.
            jsonReader.setLenient(lenient);
        }
    }

    /**
     * Parses a whole string into one element. After the value it requires the end of the document,
     * so input such as {"a":1} x is rejected with "Did not consume the entire document."
     */
    public static JsonElement parseString(String json) {
        StringReader jsonReader = new StringReader(json);

        try {
            JsonReader reader = new JsonReader(jsonReader);
            JsonElement element = parseReader(reader);
            // A JsonNull result skips the trailing-content check, because parseReader returns it
            // when the reader has already run into EOF.
            if (!(element instanceof JsonNull) && reader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonSyntaxException("Did not consume the entire document.");
            } else {
                return element;
            }
        } catch (MalformedJsonException e) {
            throw new JsonSyntaxException(e);
        } catch (IOException e) {
            throw new JsonIOException(e);
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    /**
     * Debug output appears only while FeedbackHelper.debugMode is true.
     */
    public static void logDebug(String msg) {
        if (FeedbackHelper.debugMode) {
            Log.d("IDHelper", msg);
        }
    }

    /**
     * Logs "tips:message". It falls back to getLocalizedMessage when getMessage is null. For
     * exceptions that do not override it, that is null too, and StringBuilder then appends the
     * text null.
     */
    public static void logError(String tips, Exception exception) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(tips).append(":");
        String msg = exception.getMessage();
        if (msg != null) {
            stringBuilder.append(exception.getMessage());
        } else {
            msg = exception.getLocalizedMessage();
            stringBuilder.append(msg);
        }
        Log.e("IDHelper", stringBuilder.toString());
    }

    /**
     * These four helpers are thin wrappers over Okio: raw sinks and sources from Java streams, and
     * buffered forms of them.
     */
    public static final Sink sinkFromStream(OutputStream outputStream) {
        return Okio.sink(outputStream);
    }

    public static final Source sourceFromStream(InputStream inputStream) {
        return Okio.source(inputStream);
    }

    /**
     * Pads the single-digit codes "1" to "4" into three digits, so "3" becomes "003". Any other
     * value comes back unchanged, so "5" stays "5" and "12" stays "12". A null argument throws
     * from hashCode.
     */
    public static String padProductCode(String str) {
        byte index = -1;
        // A one-character string's hash is its character code, so '1' hashes to 49. The equals
        // call confirms the match, because different strings can share a hash.
        switch(str.hashCode()) {
            case 49:
                if (str.equals("1")) {
                    index = 0;
                }
                break;
            case 50:
                if (str.equals("2")) {
                    index = 1;
                }
                break;
            case 51:
                if (str.equals("3")) {
                    index = 2;
                }
                break;
            case 52:
                if (str.equals("4")) {
                    index = 3;
                }
        }

        // The index stays -1 when nothing matched, so no case runs and str is returned as given.
        switch(index) {
            case 0:
                str = "001";
                break;
            case 1:
                str = "002";
                break;
            case 2:
                str = "003";
                break;
            case 3:
                str = "004";
        }

        return str;
    }

    /**
     * Reads a JVM system property as a long. A SecurityException counts as the property being
     * absent, and an absent property returns defaultValue. A value that cannot be parsed throws. A
     * parsed value outside minValue..maxValue throws as well, for example "20" with range 1..10.
     */
    public static final long getLongProperty(long defaultValue, long minValue, long maxValue, String propertyName) {
        String propertyValue;
        try {
            propertyValue = System.getProperty(propertyName);
        } catch (SecurityException e) {
            propertyValue = null;
        }

        if (propertyValue != null) {
            Long parsed = StringsKt.toLongOrNull(propertyValue);
            if (parsed == null) {
                throw new IllegalStateException(("System property '" + propertyName + "' has unrecognized value '" + propertyValue + "'").toString());
            }

            // Assigned before the range check so the error message reports the parsed value and
            // not the caller's default.
            defaultValue = parsed;
            if (minValue > parsed || parsed > maxValue) {
                throw new IllegalStateException(("System property '" + propertyName + "' should be in range " + minValue + ".." + maxValue + ", but is '" + defaultValue + "'").toString());
            }
        }

        return defaultValue;
    }

    // Bit 4 of the mask selects the default minimum, bit 8 the default maximum.
    public static int getIntProperty(String propertyName, int defaultValue, int minValue, int maxValue, int defaultsMask) {
        // A mask of 12 gives the range 1..Integer.MAX_VALUE. The narrowing cast cannot lose data,
        // because a returned value is either the int default or lies between two int bounds.
        return (int)getLongProperty((long)defaultValue, (defaultsMask & 4) != 0 ? 1 : minValue, (defaultsMask & 8) != 0 ? Integer.MAX_VALUE : maxValue, propertyName);
    }

    /**
     * Builds a line from the queue name, the formatted message and the task name, and logs it at
     * FINE level on TaskRunner's shared logger.
     */
    public static final void logFineTrace(Task event, TaskQueue retryRouteBackoffLimit, String message) {
        Logger logger = TaskRunner.Companion.getLogger();
        StringBuilder sb = new StringBuilder();
        sb.append(retryRouteBackoffLimit.getName$okhttp()).append(" ");
        String format = String.format("", Arrays.copyOf(new Object[]{message}, 1));
        sb.append(format).append(": ").append(event.getName());
        logger.fine(sb.toString());
    }

    /**
     * Throwable.addSuppressed throws IllegalArgumentException when an exception would suppress
     * itself, so that case is skipped.
     */
    public static final void addSuppressedException(Throwable throwable, Throwable exception) {
        if (throwable != exception) {
            throwable.addSuppressed(exception);
        }

    }

    public static final BufferedSource bufferSource(Source source) {
        return Okio.buffer(source);
    }

    public static final BufferedSink bufferSink(Sink sink) {
        return Okio.buffer(sink);
    }

    /**
     * Packs country, masked region, time zone id and default locale into JSON and URL-encodes it
     * as the X-Context header. The map entry is added last, so if building or encoding fails the
     * map comes back empty.
     */
    public static HashMap buildUcHeader(){
        HashMap headerValue = new HashMap();
        JSONObject valueJson = new JSONObject();
        try {
            //地区
            valueJson.put("country", UrlConstants.getCountry());
            valueJson.put("maskRegion",UrlConstants.getMaskRegion());
            //时区
            TimeZone timeZone = Calendar.getInstance().getTimeZone();
            valueJson.put("timeZone", timeZone.getID());
            //当前locale语言
            Locale locale = Locale.getDefault();
            String localeStr = locale.toString();
            valueJson.put("locale", localeStr);
            // URL-encoding lets the JSON quotes, braces and any non-ASCII locale text travel as
            // percent escapes in a header value.
            headerValue.put("X-Context", URLEncoder.encode(valueJson.toString(), "utf-8"));

        } catch (JSONException | UnsupportedEncodingException e) {
            AppLogger.d("UCHeaderHelperV2", e.toString());
        }

        return headerValue;
    }

    /**
     * Works in two phases over static state. The device phase runs only while headerJson is null.
     * The identity phase runs while the JSON has no guid key. Each phase re-encodes the whole JSON
     * into X-Device-Info. headerJson is assigned before it is filled, so a failure partway through
     * leaves a partial object that later calls do not rebuild.
     */
    public static HashMap buildDeviceHeaders(Context context, BizHeaderManager token) {

        // Created once and kept, so every caller after the first gets the same map.
        if (headerCache == null) {
            headerCache = new HashMap();
        }

        if (headerJson == null) {
            headerJson = new JSONObject();
            try {
                //    romOSVersion
                headerJson.put("romVersion", getRomVersion());
                //    osVersion
                headerJson.put("osVersion", Build.VERSION.RELEASE);
                //    androidVersion
                headerJson.put("androidVersion", String.valueOf(Build.VERSION.SDK_INT));
                //    osVersionCode
                headerJson.put("osVersionCode", getOsVersionCode());
                //    osBuildTime
                headerJson.put("osBuildTime", Build.TIME);
                //    uid
                int uidDivided100000 = android.os.Process.myUid() / 100000;
                headerJson.put("uid", String.valueOf(uidDivided100000));
                headerJson.put("", (token.getSerialNumberForUser()));
                //    utype
                String utype = CoroutineUtilsKt.getUserType(context);
                headerJson.put("utype", utype);
                //    betaEnv
                boolean isBeta = context != null && context.getPackageManager().hasSystemFeature(CoroutineUtilsKt.getSystemProperty(""));
                headerJson.put("betaEnv", isBeta);
                String className = OsVersionConstants.className;
                //    rpname
                headerJson.put("rpname", StringDefaults.orDefault(getSystemProperty(""), ""));
                //    rotaver
                headerJson.put("rotaver", StringDefaults.orDefault(getSystemProperty(""), ""));

                // Encoded here so X-Device-Info exists even when the identity phase below fails or
                // has nothing to add.
                headerCache.put("X-Device-Info", URLEncoder.encode(headerJson.toString(), "utf-8"));

            } catch (JSONException | UnsupportedEncodingException e) {
                AppLogger.d("UCHeaderHelperV2", e.toString());
            }
        }
        try {
            // org.json removes a key when it is given a null value, so if token.getGuid() returns
            // null no guid is stored and this block runs again on the next call.
            if (!headerJson.has("guid")) {
                //    auid
                headerJson.put("auid", token.getAuid());
                //    ouid
                headerJson.put("ouid", token.getOuid());
                //    duid
                headerJson.put("duid", token.getDuid());
                //    guid
                headerJson.put("guid", token.getGuid());
                //    apid
                headerJson.put("apid", token.getApid());

                // Replaces the value encoded in the first phase with one that also holds the
                // identity fields.
                headerCache.put("X-Device-Info", URLEncoder.encode(headerJson.toString(), "utf-8"));
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            AppLogger.d("UCHeaderHelperV2", e.toString());
        }

        return headerCache;
    }

    /**
     * Derives i bytes with HKDF, extract and expand together. The PRK is HMAC over key, keyed by
     * salt, or by a zero key of MAC length when salt is empty. Each block is HMAC(PRK, previous
     * block, info, counter). With HmacSHA256 (32-byte blocks) and i = 40, block 1 fills bytes
     * 0..31 and block 2 supplies the last 8 bytes. With i = 0 the first block ends the loop and an
     * empty array is returned.
     */
    public static byte[] hkdfExpand(String mac,byte[] key, byte[] salt, byte[] info, int i) throws GeneralSecurityException {
        Mac macEngine = Mac.getInstance(mac);
        // The counter goes into a single byte, so at most 255 blocks can be produced. That caps
        // output at 255 times the MAC length.
        if (i > macEngine.getMacLength() * 255) {
            throw new GeneralSecurityException("size too large");
        } else {
            if (salt.length == 0) {
                macEngine.init(new SecretKeySpec(new byte[macEngine.getMacLength()], mac));
            } else {
                macEngine.init(new SecretKeySpec(salt, mac));
            }

            byte[] prk = macEngine.doFinal(key);
            byte[] output = new byte[i];
            macEngine.init(new SecretKeySpec(prk, mac));
            byte[] block = new byte[0];
            int counter = 1;
            int position = 0;

            // The first round feeds an empty previous block. Later rounds chain the last block
            // into the next HMAC.
            while (true) {
                macEngine.update(block);
                macEngine.update(info);
                macEngine.update((byte) counter);
                block = macEngine.doFinal();
                // Stops before copying once this block reaches or passes the requested size, so
                // the tail copy below takes only the bytes still needed.
                if (block.length + position >= i) {
                    break;
                }
                System.arraycopy(block, 0, output, position, block.length);
                position += block.length;
                counter++;
            }

            // Copies only the remaining i - position bytes of the final block, cutting off the
            // rest.
            System.arraycopy(block, 0, output, position, i - position);
            return output;
        }
    }

    /**
     * Doubles a 16-byte block in GF(2^128), as in CMAC subkey generation. The whole block shifts
     * left by one bit, and if the top bit of the first byte was set the last byte is XORed with
     * the reduction constant 0x87 (135).
     */
    public static byte[] gfDouble(byte[] value){
        if (value.length != 16) {
            throw new IllegalArgumentException("value must be a block.");
        } else {
            byte[] result = new byte[16];

            for(int i = 0; i < 16; ++i) {
                // The mask keeps the seven shifted bits of this byte and clears the lowest bit,
                // which the next byte's carry fills.
                result[i] = (byte)(value[i] << 1 & 254);
                if (i < 15) {
                    // Takes the top bit of the following byte as this byte's new lowest bit. The
                    // last byte has no follower, so it gets no carry here.
                    result[i] = (byte)(result[i] | (byte)(value[i + 1] >> 7 & 1));
                }
            }

            byte last = result[16 - 1];
            // An arithmetic shift of a signed byte gives -1 when the top bit is set and 0
            // otherwise. Masking with 135 therefore yields 0x87 or 0; for example 0x80 gives 0x87.
            result[16 - 1] = (byte)(last ^ (byte)(value[0] >> 7 & 135));
            return result;
        }
    }

    /**
     * Checks that token, a Base64 signature, signs the UTF-8 bytes of cloudGuid under an
     * X.509-encoded RSA public key. Any failure, from key decoding, algorithm lookup or a
     * malformed signature, is logged and returned as false.
     */
    public static boolean verifyRsaSignature(String cloudGuid, String token) {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] publicBytes = Base64.decode("", 2);
            PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(publicBytes));

            String algorithm = "";
            Signature sig = Signature.getInstance(algorithm);
            sig.initVerify(publicKey);

            sig.update(cloudGuid.getBytes(StandardCharsets.UTF_8));
            return sig.verify(Base64.decode(token, Base64.NO_WRAP));
        } catch (Exception e) {
            AppLogger.d("RsaCoder", e.toString());
            return false;
        }
    }

    /**
     * Only logs whether log-kit sending is possible and returns nothing. It leaves early when the
     * vendor SDK version is below 33 or the build is an export version. A throwable raised along
     * the way is logged as an error before the final line reports false.
     */
    public static final void checkCanSendToLogKit() {
        Throwable error = null;
        try {
            if (OplusBuild.VERSION.SDK_VERSION < 33) {
                AppLogger.d("LogKitUtil", "canSendToLogKit: isBelow 14.1");
                return;
            }

            if (CloseableExtensionsKt.isExpVersion()) {
                AppLogger.d("LogKitUtil", "canSendToLogKit: isExpVersion");
                return;
            }

            Context appContext = FeedbackHelper.appContext;
        } catch (Throwable throwable) {
            error = throwable;
        }

        if (error != null) {
            AppLogger.e("LogKitUtil", "sendEvent error:" + error.getMessage());
        }

        AppLogger.d("LogKitUtil", "canSendToLogKit: " + Boolean.FALSE);
    }

    /**
     * Rounds to whole thousands, millions or billions, half away from zero. For example 1499 gives
     * 1, 1500 gives 2, and -1500 gives (-1500-500)/1000 = -2, since Java division truncates toward
     * zero. The cutoffs 999500 and 999500000 move values that would round to 1000 units up to the
     * next unit: 999500 gives (999500+500000)/1000000 = 1.
     */
    public static final String formatCompactNumber(long number) {
        String rounded = "";
        if (number <= -999500000L) {
            rounded = (number - 500000000) / 1000000000 + "";
        } else if (number <= -999500L) {
            rounded = (number - 500000) / 1000000 + "";
        } else if (number <= 0L) {
            rounded = (number - 500) / 1000 + "";
        } else if (number < 999500L) {
            rounded = (number + 500) / 1000 + "";
        } else if (number < 999500000L) {
            rounded = (number + 500000) / 1000000 + "";
        } else {
            rounded = (number + 500000000) / 1000000000 + "";
        }

        return String.format("", Arrays.copyOf(new Object[]{rounded}, 1));
    }

    /**
     * Returns the StateFlow as it is when capacity is 0, 1 or -2 with DROP_OLDEST, or 0 or -3 with
     * SUSPEND. Any other pair is wrapped in a ChannelFlowOperatorImpl; for example capacity 5 with
     * SUSPEND gets wrapped, while 1 with DROP_OLDEST does not.
     */
    public static final Flow createBufferedChannel(StateFlow flow, CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        Flow result = flow;
        if (!(capacity >= 0 && capacity < 2) && capacity != -2 || onBufferOverflow != BufferOverflow.DROP_OLDEST) {
            return capacity != 0 && capacity != -3 || onBufferOverflow != BufferOverflow.SUSPEND
                    ? new ChannelFlowOperatorImpl(flow, context, capacity, onBufferOverflow) : result;
        }

        return flow;
    }

    /**
     * Takes the static productCode when it is set and not "0". Otherwise it reads manifest
     * metadata, trying feedback_product_code and then upgrade_product_code, and pads the value. If
     * the package lookup fails or there is no metadata bundle, it logs an error and returns an
     * empty string.
     */
    public static String getDefaultProductCode(Context context) {
        if (productCode != null && !TextUtils.isEmpty(productCode) && !productCode.equals("0") && !productCode.equals("")) {
            return padProductCode(productCode);
        } else {
            String emptyCode = "";

            try {
                PackageManager packageManager = context.getPackageManager();
                // Flag 128 is PackageManager.GET_META_DATA, without which metaData is not filled
                // in.
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 128);
                if (applicationInfo.metaData != null) {
                    int code = applicationInfo.metaData.getInt("feedback_product_code");
                    // Bundle.getInt returns 0 for a missing key, so 0 means "not set" here. If
                    // both keys are missing the result is padProductCode("0"), which is "0".
                    if (code == 0) {
                        code = applicationInfo.metaData.getInt("upgrade_product_code");
                    }

                    return padProductCode(String.valueOf(code));
                }
            } catch (NameNotFoundException e) {
                AppLogger.e("HeaderInfoHelper", "exceptionInfo：" + e);
                return emptyCode;
            }

            try {
                // The exception is thrown and caught straight away only so its text reaches the
                // error log.
                throw new Exception("You should set meta-data with upgrade_product_code first ");
            } catch (Exception e) {
                AppLogger.e("HeaderInfoHelper", "exceptionInfo：" + e);
            }

            return emptyCode;
        }
    }

    public static void setRequestCode(String code) {
        requestCode = code;
    }

    /**
     * Normalizes a locale string. Null gives an empty string. Locale.toString appends a script as
     * "_#Hans" or "_#Hant", so a "#" marks strings that take the mapping below. One branch handles
     * strings that name Hant without Hans. Strings without "#" come back as given.
     */
    public static String getCommonLanguage(String langtemp) {

        if (langtemp == null)
        {
            return "";
        }
        if(langtemp.startsWith(""))
        {
            return "";
        }
        if (!TextUtils.isEmpty(langtemp) && langtemp.contains("#")) {

            String commonLanguage;
            if (!langtemp.startsWith("") && !langtemp.startsWith("")) {
                commonLanguage = langtemp;
            } else {
                commonLanguage = "";
                if (!langtemp.contains("Hans") && langtemp.contains("Hant")) {
                    if (langtemp.contains("")) {
                        commonLanguage = "";
                    } else {
                        commonLanguage = "";
                    }
                }
            }

            // Logs both the input and the mapped value so language mapping can be traced.
            AppLogger.d("HeaderInfoHelper", "getCommonLanguage -> " + langtemp + " | " + commonLanguage);

            langtemp = commonLanguage;
        }


        return langtemp;

    }

    /**
     * Collects about thirty FB- headers for a feedback request and logs a summary with identifiers
     * masked. Most values pass through CloseableExtensionsKt.safeValue. A header whose
     * URL-encoding fails is left out instead of aborting the build.
     */
    public static HashMap buildHeaderMap(Context context) {
        HashMap res = new HashMap();

        String vaid = FeedbackHelper.vaid;
        String productCode = getDefaultProductCode(context);
        String uid = "";
        String uname = "";
        String versionName;
        if (TextUtils.isEmpty("")) {
            PackageManager versionPackageManager = context.getPackageManager();
            versionName = "";
            try {
                // A failed package lookup leaves versionName at its initial value.
                versionName = versionPackageManager.getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (NameNotFoundException e) {
            }
        } else {
            versionName = "";
        }

        String model = Build.MODEL;
        if (TextUtils.isEmpty(model)) {
            model = "";
        }

        String osVersion = Build.VERSION.RELEASE;
        if (TextUtils.isEmpty(osVersion)) {
            osVersion = "";
        }

        String romversion = getOplusRomVersion();

        String region;
        // Checks the OEM region property first, then the vendor region key, then one more
        // property. Example: OEM unset ("NOTHING") and vendor "IN" gives "IN". When both stay
        // unset, or a read throws, the region is empty. The "NOTHING" default tells an unset
        // property apart from one that is set.
        try {
            region = CloseableExtensionsKt.getSystemProperty("persist.sys.oem.region", "NOTHING");
            String oplusRegion = CloseableExtensionsKt.getSystemProperty(RegionKeys.regionProperty, "NOTHING");
            if (oplusRegion.equals("NOTHING")) {
                oplusRegion = CloseableExtensionsKt.getSystemProperty("persist.sys.oplus.region", "NOTHING");
            }
            boolean anySet = !"NOTHING".equals(oplusRegion) || !"NOTHING".equals(region);
            if (anySet) {
                if ("NOTHING".equals(region)) {
                    region = oplusRegion;
                }
            } else {
                region = "";
            }
        } catch (Exception e) {
            AppLogger.e("HeaderInfoHelper", "exceptionInfo：" + e);
            region = "";
        }

        String lanuage = CloseableExtensionsKt.getLocale() == null ? "" : CloseableExtensionsKt.getLocale().toString();
        String standardLanguage = "";
        if (!"".equalsIgnoreCase(lanuage)) {
            String languageMark;
            try {
                Resources resources = context.getResources();
                // Looks up the string resource language_values_exam in another package. An
                // identifier of 0 means it is absent, and then standardLanguage stays empty.
                int identifier = resources.getIdentifier("language_values_exam", "string", "oplus");
                if (identifier > 0) {
                    languageMark = context.getResources().getString(identifier);
                    if (!TextUtils.isEmpty(languageMark)) {
                        // Hyphens become underscores so the mark matches the Locale.toString
                        // style, for example zh-CN becomes zh_CN.
                        languageMark = languageMark.replace("-", "_");
                    }
                } else {
                    languageMark = "";
                }
            } catch (Exception e) {
                languageMark = "";
                AppLogger.w("HeaderInfoHelper", "get standard language mark failed: " + e.getMessage());
            }

            standardLanguage = languageMark;
        }

        String country = Locale.getDefault().getCountry();
        String firmversion = Build.DISPLAY;
        String nettype = getNetworkType(context);
        Context feedbackContext = FeedbackHelper.appContext;
        String restUrl = UrlConstants.restUrl;

        String sysBuildId = CloseableExtensionsKt.getSystemProperty("sys.build.display.id", "");
        // Falls back to ro.build.display.id when the first property is empty.
        if (TextUtils.isEmpty(sysBuildId)) {
            sysBuildId = CloseableExtensionsKt.getSystemProperty("ro.build.display.id", "");
        }

        try {
            // Keeps at most 31 characters; a 40-character id keeps its first 31.
            if (sysBuildId.length() > 31) {
                sysBuildId = sysBuildId.substring(0, 31);
            }
        } catch (Exception e) {
            AppLogger.e("HeaderInfoHelper", "catch exception when split string:" + e.getMessage());
        }

        String displayVersion = Build.DISPLAY;
        boolean isEmptyRegion = TextUtils.equals(region, "");
        String productVersion;
        // The exp.version lookup inside the condition runs only when the region is empty, because
        // || skips it otherwise. If that lookup is non-empty it becomes productVersion. Otherwise
        // the chain tries ro.build.time.fix, then sys.build.display.id, then Build.DISPLAY.
        if (!isEmptyRegion || TextUtils.isEmpty(productVersion = CloseableExtensionsKt.getSystemProperty("ro.vendor.oplus.exp.version", ""))) {
            productVersion = CloseableExtensionsKt.getSystemProperty("ro.build.time.fix", "");
            if (TextUtils.isEmpty(productVersion)) {
                productVersion = CloseableExtensionsKt.getSystemProperty("sys.build.display.id", null);
                if (TextUtils.isEmpty(productVersion)) {
                    if (isEmptyRegion) {
                        // With an empty region and at least three underscore parts, the display
                        // string is cut to its first two parts, so A_B_C_D becomes A_B.
                        String[] splitAll = displayVersion.split("_");
                        if (splitAll.length >= 3) {
                            if (TextUtils.equals(region, "")) {
                                displayVersion = splitAll[0] + "_" + splitAll[1];
                            } else {
                                displayVersion = String.format("", splitAll[0], splitAll[1], splitAll[2]);
                                if (splitAll.length > 3) {
                                    displayVersion = displayVersion + "_" + splitAll[3];
                                }
                            }
                        }
                    }

                    productVersion = displayVersion;
                }
            }
        }

        feedbackContext = FeedbackHelper.appContext;
        checkCanSendToLogKit();
        // The header value is "0" whatever the check above logs.
        String supportLogkit = String.valueOf(0);

        res.put("FB-PRODUCTCODE", CloseableExtensionsKt.safeValue(productCode));
        res.put("FB-APPVERSION", CloseableExtensionsKt.safeValue(versionName));

        PackageManager packageManager = context.getPackageManager();
        int vCode = 0;

        try {
            vCode = packageManager.getPackageInfo(context.getPackageName(), 0).versionCode;
        }
        catch (NameNotFoundException e) {
        }

        res.put("FB-APPVERSIONCODE", String.valueOf(vCode));

        res.put("FB-SDKVERSIONCODE", String.valueOf(16010000));
        try {
            // Carries the encoded vaid, URL-encoded. The header is omitted if encoding throws.
            res.put("FB-IMEI", URLEncoder.encode(CoroutineUtilsKt.encodeHeaderValue(context, vaid), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            AppLogger.e("HeaderInfoHelper", "IMEI  encode error-> " + e.getMessage());
        }

        // FB-VAID is sent only when a vaid exists, while FB-IMEI above is always attempted.
        if (!TextUtils.isEmpty(vaid)) {
            res.put("FB-VAID", CloseableExtensionsKt.safeValue(vaid));
        }

        res.put("FB-MODEL", CloseableExtensionsKt.safeValue(model));
        res.put("FB-VERSION", CloseableExtensionsKt.safeValue(osVersion));


        // The header name comes from the first seven bytes of
        // CloseableExtensionsKt.headerKeyBytes. An array shorter than seven throws
        // ArrayIndexOutOfBoundsException here.
        byte[] keyBytes = new byte[7];
        byte[] headerKeyBytes = CloseableExtensionsKt.headerKeyBytes;
        keyBytes[0] = headerKeyBytes[0];
        keyBytes[1] = headerKeyBytes[1];
        keyBytes[2] = headerKeyBytes[2];
        keyBytes[3] = headerKeyBytes[3];
        keyBytes[4] = headerKeyBytes[4];
        keyBytes[5] = headerKeyBytes[5];
        keyBytes[6] = headerKeyBytes[6];

        String lk = new String(keyBytes, StandardCharsets.UTF_8);

        res.put("".concat(lk), CloseableExtensionsKt.safeValue(romversion));

        res.put("FB-WIDTH", CloseableExtensionsKt.safeValue("320"));
        res.put("FB-OPERATOR", CloseableExtensionsKt.safeValue(""));
        String iadd = "empty";
        res.put("FB-IADD", CloseableExtensionsKt.safeValue(iadd));
        res.put("FB-APPNAME", CloseableExtensionsKt.safeValue(""));
        res.put("FB-REGION", CloseableExtensionsKt.safeValue(region));

        // These two values are not passed through safeValue; getCommonLanguage already maps null
        // to an empty string.
        res.put("FB-LANGUAGE", getCommonLanguage(lanuage));
        res.put("FB-SLANGUAGE", getCommonLanguage(standardLanguage));


        res.put("FB-COUNTRY", CloseableExtensionsKt.safeValue(country));
        res.put("FB-TIMEZONE", CloseableExtensionsKt.safeValue(getTimeZoneOffset()));
        res.put("FB-BRAND", CloseableExtensionsKt.safeValue(Build.BRAND));
        res.put("FB-FIRMWARE", CloseableExtensionsKt.safeValue(firmversion));
        res.put("FB-NETTYPE", CloseableExtensionsKt.safeValue(nettype));

        res.put("FB-UID", CloseableExtensionsKt.safeValue(uid));

        res.put("FB-UNAME", CloseableExtensionsKt.safeValue(uname));
        res.put("FB-ENCODE", "0");
        res.put("FB-SDKVER", "16.1.0");
        res.put("FB-RESTURL", restUrl);
        res.put("FB-MULTIAPPFLAG", "");

        try {
            res.put("FB-SYSBUILDID", URLEncoder.encode(CoroutineUtilsKt.encodeHeaderValue(context, sysBuildId), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            AppLogger.e("HeaderInfoHelper", "SYSBUILDID  encode error-> " + e.getMessage());
        }

        res.put("FB-PRODUCTVER", productVersion);
        res.put("FB-SUPPORT_LOGKIT", supportLogkit);
        // Runs after every built-in header is set, so an extra entry with the same name replaces
        // the built-in value. Keys and values are cast to String, so a non-String entry throws
        // ClassCastException.
        HashMap extras = FeedbackHelper.cache;
        if (!extras.isEmpty()) {
            for (Object item : extras.entrySet()) {
                Map.Entry entry = (Map.Entry) item;
                AppLogger.i("extra data key is:" + (String) entry.getKey());
                res.put((String) entry.getKey(), (String) entry.getValue());
            }
        }

        StringBuilder logBuilder = new StringBuilder("").append(productCode).append("").append(versionName).append("");
        // Identifiers are only logged as " not empty", never with their value.
        String maskedVaid;
        // When vaid is empty, its own value (empty or null) is logged, since there is nothing to
        // hide.
        if (TextUtils.isEmpty(vaid)) {
            maskedVaid = vaid;
        } else {
            maskedVaid = " not empty";
        }

        logBuilder.append(maskedVaid).append("").append(maskedVaid).append("\nFB-MODEL=").append(model).append("\nFB-VERSION=").append(osVersion).append("").append(romversion).append("\nFB-WIDTH=320\nFB-OPERATOR=\nFB-IADD=").append(!TextUtils.isEmpty(iadd) ? " not empty" : iadd).append("\nFB-Region=").append(region).append("\nFB-Language=").append(lanuage).append("\nFB-SLanguage=").append(standardLanguage).append("").append(country).append("\nFB-TIMEZONE=").append(getTimeZoneOffset()).append("\nFB-BRAND=").append(Build.BRAND).append("\nFB-FIRMWARE=").append(firmversion).append("\nFB-NETTYPE=").append(nettype).append("").append(!TextUtils.isEmpty("") ? " not empty" : uid).append("\nFB-UNAME=\nFB-SDKVER=16.1.0\nFB-SYSBUILDID=").append(sysBuildId).append("\nFB-MULTIAPPFLAG=\nFB-RESTURL=").append(restUrl).append("\nFB-PRODUCTVER").append(productVersion).append("\nFB-SUPPORT_LOGKIT").append(supportLogkit);
        AppLogger.i(logBuilder.toString());
        return res;
    }

    /**
     * Returns the active network's type name in lower case, such as wifi. For mobile networks with
     * extra info, that info (usually the APN) is used instead. With no active network or on any
     * exception it returns the text "null".
     */
    public static String getNetworkType(Context context) {
        String finalNetType = "";

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
            NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                String typeName = networkInfo.getTypeName().toLowerCase().trim();
                if (typeName != null && typeName.equals("mobile") && networkInfo.getExtraInfo() != null) {
                    typeName = networkInfo.getExtraInfo().toLowerCase();
                }

                return typeName != null ? typeName : finalNetType;
            }
        } catch (Exception e) {
            AppLogger.e("HeaderInfoHelper", "exceptionInfo：" + e);
        }

        return "null";
    }

    /**
     * The upper-case variant, using AppContext.appContext. For mobile it uses extra info only when
     * that is non-empty. With no network or on failure it returns an empty string, unlike the
     * "null" text from getNetworkType.
     */
    public static String getNetworkTypeName() {
        String retval = "";

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) AppContext.appContext.getSystemService("connectivity");

            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                retval = networkInfo.getTypeName().toUpperCase();
                if ("MOBILE".equalsIgnoreCase(retval)) {
                    String extraInfo = networkInfo.getExtraInfo();
                    if (!TextUtils.isEmpty(extraInfo)) {
                        retval = extraInfo.toUpperCase();
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.d("NetInfoHelper", e.toString());
        }

        return retval;
    }

    public static String getSystemProperty(String key) {
        return CoroutineUtilsKt.getSystemProperty(key);
    }

    /**
     * Calls a static method by reflection, with class and method names from OsVersionConstants.
     * Any failure, including a missing class or a non-Integer result, leaves 0. For a static
     * method invoke ignores the receiver, so passing the Class object is harmless.
     */
    public static int getOsVersionCode() {
        int ver = 0;

        try {
            Class<?> classType = Class.forName(OsVersionConstants.className);
            Method method = classType.getDeclaredMethod(OsVersionConstants.methodName);
            ver = (Integer) method.invoke(classType);
        } catch (Exception e) {
        }
        return ver;
    }

    public static String getRomVersion() {
        String className = OsVersionConstants.className;
        // If this property read gives an empty string, the second read below supplies the value.
        String value = StringDefaults.orDefault(getSystemProperty(""),"");
        boolean isGood = true;
        if ("".equals(value)) {
            isGood = false;
        }
        if (!isGood) {
            value = StringDefaults.orDefault(getSystemProperty(""),"");
        }
        return value;
    }

    /**
     * 获取屏幕的实际高度（包括虚拟按键区域，如果有）
     * @param context 上下文
     * @return 屏幕的实际高度
     */
    public static int getRealScreenHeight(Context context) {
        // getMaximumWindowMetrics needs API 30 or later. It reports the largest area a window
        // could take, so split-screen or a smaller current window does not shrink the result.
        WindowManager windowService = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Rect bounds = windowService.getMaximumWindowMetrics().getBounds();
        int realScreenHeight = bounds.height();
        AppLogger.d("DisplayUtil","realScreenHeight = " + realScreenHeight);
        return realScreenHeight;
    }

    /**
     * 获取屏幕的实际宽度（包括虚拟按键区域，如果有）
     * @param context 上下文
     * @return 屏幕的实际宽度
     */
    public static int getRealScreenWidth(Context context) {
        WindowManager windowService = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Same source as the height above, so width and height describe the same maximum bounds.
        Rect bounds = windowService.getMaximumWindowMetrics().getBounds();
        int realScreenWidth = bounds.width();
        AppLogger.d("DisplayUtil","realScreenWidth = " + realScreenWidth);
        return realScreenWidth;
    }

    public static Object createCloudService(String baseUrl) {
        // Double-checked creation of the factory singleton: the outer check avoids taking the
        // class lock once the instance exists, and the inner check stops two threads from both
        // creating one.
        if (CloudServiceFactory.instance == null) {
            Class<CloudServiceFactory> clazz = CloudServiceFactory.class;
            synchronized (clazz) {

                if (CloudServiceFactory.instance == null) {
                    CloudServiceFactory.instance = new CloudServiceFactory();
                }

            }
        }

        ArrayList builders = new ArrayList();
        AppConfig config = AppContext.appConfig;
        BizHeaderManager headerManager;

        if (config != null) {
            headerManager = config.getBizHeaderManager();
        } else {
            headerManager = null;
        }
        // Falls back to DefaultHeaderManager when there is no app config or it has no header
        // manager, so HeaderInterceptor always gets a non-null manager.
        headerManager = (BizHeaderManager)(headerManager == null ? new DefaultHeaderManager() :headerManager);

        HeaderInterceptor quest = new HeaderInterceptor(AppContext.appContext, headerManager, 0);
        CloudHostInterceptor cloudHostInterceptor = new CloudHostInterceptor(0);
        CloudHostInterceptor cloudHostInterceptor1 = new CloudHostInterceptor(1);

        AcNetLoggingInterceptor config1 = new AcNetLoggingInterceptor(message -> AppLogger.d("CloudNet", message));
        config = AppContext.appConfig;
        // Logs full bodies in non-release environments, and only request and response lines for
        // release builds or when no config exists.
        if (config != null && config.getAppEnv() != AppEnv.RELEASE) {
            config1.setLevel(AcNetLoggingInterceptor.Level.BODY);
        } else {
            config1.setLevel(AcNetLoggingInterceptor.Level.BASIC);
        }
        // OkHttp runs application interceptors in the order they are added: headers, both host
        // interceptors, then logging, so the log shows the final rewritten request.
        builders.add(quest);
        builders.add(cloudHostInterceptor);
        builders.add(cloudHostInterceptor1);
        builders.add(config1);
        ArrayList interceptors = new ArrayList();
        interceptors.addAll(builders);

        config = AppContext.appConfig;
        if (config != null) {
            config.getOkHttpClientConfig();
        }

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Connect, read and write timeouts are each 30 seconds.
        long timeout = 30;
        TimeUnit unit = TimeUnit.SECONDS;
        clientBuilder.connectTimeout(timeout, unit);
        clientBuilder.readTimeout(timeout, unit);
        clientBuilder.writeTimeout(timeout, unit);

        for (Object interceptor : interceptors) {
            clientBuilder.addInterceptor((Interceptor) interceptor);
        }

        OkHttpClient client = clientBuilder.build();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(baseUrl);
        Objects.requireNonNull(client, "client == null");
        retrofitBuilder.client(client);

        config = AppContext.appConfig;
        if (config != null) {
            config.getRetrofitConfig();
        }


        // Responses are converted by CloudGsonConverterFactory; the returned object is Retrofit's
        // proxy for CloudInnerService.
        CloudGsonConverterFactory converterFactory = CloudGsonConverterFactory.create();
        retrofitBuilder.addConverterFactory(converterFactory);
        Object service = retrofitBuilder.build().create(CloudInnerService.class);
        return service;
    }

    /**
     * Formats the current time with zone pattern ZZZZ in the default time zone. The result is that
     * zone's offset at this moment, including daylight saving.
     */
    public static String getTimeZoneOffset(){
        String offset;
        Calendar calendar = Calendar.getInstance();

        TimeZone timeZone = calendar.getTimeZone();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ZZZZ");

        DateFormat dateFormat = (DateFormat)simpleDateFormat;
        simpleDateFormat.setTimeZone(timeZone);
        Calendar now = Calendar.getInstance();

        offset = dateFormat.format(now.getTime());
        return offset;

    }

    public static String getOplusRomVersion(){
        String emptyVersion = "";
        if (!TextUtils.isEmpty("")) {
            return "";
        }

        // Reads a ROM version property and falls back to RomProperties.romVersionKey when it is
        // empty. A null lookup becomes an empty string, so callers never receive null.
        String romVersion = RomProperties.get("ro.build.version.oplusrom");
        if (TextUtils.isEmpty(romVersion)) {
            romVersion = RomProperties.get(RomProperties.romVersionKey);
        }
        return romVersion != null ? romVersion : emptyVersion;

    }

    /**
     * Returns true only when the error has a cause and the error's own message, not the cause's,
     * contains "getsockname failed".
     */
    public static final boolean isAndroidGetsocknameError(AssertionError error) {
        Throwable cause = error.getCause();
        boolean result = false;
        if (cause != null) {
            String message = error.getMessage();
            if (message != null ? message.contains("getsockname failed") : false) {
                result = true;
            }
        }
        return result;
    }

    // Rethrows a checked throwable from the reflective call without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so checked exceptions pass the
        // compiler. The cast is erased, so the original throwable is thrown unchanged.
        throw (T) thrown;
    }
}
