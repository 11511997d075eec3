/*
 * A process-wide singleton that configures AcNetRequestMgr once and turns synchronous Retrofit
 * calls into AcIdSdkNetResponse values. getInstance runs init only on the first call. init fixes
 * the default URL, timeouts, header interceptor and a log bridge. retrofitCallSync returns the
 * server body only for HTTP 200 with a non-null body. Every other outcome becomes an error
 * response whose code, in the -4170xx range, maps through getMessageByCode to a fixed message,
 * with detail from the response or exception.
 */
package com.platform.usercenter.common.net.newnet;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.oplus.account.netrequest.mgr.AcNetRequestConfig;
import com.oplus.account.netrequest.mgr.AcNetRequestMgr;
import com.oplus.account.netrequest.mgr.IAcNetRequestLogProvider;
import com.platform.usercenter.ac.env.AccountUrlManager;
import com.platform.usercenter.common.net.newnet.constant.AcIdSdkNetConstant;
import com.platform.usercenter.common.net.newnet.data.AcIdSdkNetResponse;
import com.platform.usercenter.common.net.newnet.interceptor.AcIdSdkPreHeaderInterceptor;
import com.platform.usercenter.common.util.AcDeviceUtil;
import com.platform.usercenter.common.util.AcLogUtil;
import com.platform.usercenter.tools.os.UCRuntimeEnvironment;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.Interceptor;

import retrofit2.Call;
import retrofit2.Response;

/**
 * description: 新版网络请求管理类
 */
@Keep
public class AcIdSdkNetManager {
    private static final String TAG = AcIdSdkNetManager.class.getSimpleName() + ".";

    /**
     * volatile so that, under double-checked locking, other threads never see a reference to a
     * partly initialized instance.
     */
    private static volatile AcIdSdkNetManager mInstance;

    private AcIdSdkNetManager() {
    }

    /**
     * Only the first caller's context is used; later contexts are ignored. The field is assigned
     * after init returns, so if init throws, the instance stays null and the next call tries
     * again.
     */
    public static AcIdSdkNetManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (AcIdSdkNetManager.class) {
                if (mInstance == null) {
                    AcIdSdkNetManager instance = new AcIdSdkNetManager();
                    instance.init(context);
                    mInstance = instance;
                }
            }
        }
        return mInstance;
    }

    /**
     * 同步网络请求
     */
    public <T, E> AcIdSdkNetResponse<T, E> retrofitCallSync(@NonNull final Call<AcIdSdkNetResponse<T, E>> call) {
        try {
            Response<AcIdSdkNetResponse<T, E>> response = call.execute();
            // Any status other than 200, including other 2xx codes, yields -417003 with detail
            // such as "404Not Found".
            if (!isResponseSuccessful(response)) {
                return AcIdSdkNetResponse.createError(-417003, getMessageByCode(-417003), getNetMessage(response));
            }
            AcIdSdkNetResponse<T, E> body = response.body();
            AcLogUtil.i(TAG, "RetrofitCall onResponse httpCode: code=" + response.code() + ", bizCode: "
                    + (body == null ? "null" : body.getCode()));

            // A 200 response without a body yields -417004.
            if (body == null) {
                return AcIdSdkNetResponse.createError(-417004, getMessageByCode(-417004), getNetMessage(response));
            }
            return body;
        } catch (Throwable throwable) {
            // Catching Throwable means this method returns an error response rather than throwing.
            return handleRetrofitError(throwable);
        }

    }

    /**
     * 返回对应的 service
     */
    public <T> T getAcNetRequestService(Class<T> clazz) {
        // Depends on AcNetRequestMgr having been initialized, which happens through getInstance.
        return AcNetRequestMgr.getInstance().getAcNetRequestService(clazz);
    }

    /**
     * 初始化方法
     */
    private void init(Context context) {
        AcLogUtil.d(TAG, "init AcIdSdkNetManager");
        AcNetRequestConfig acNetRequestConfig = new AcNetRequestConfig();
        acNetRequestConfig.appK = AcIdSdkNetConstant.AppKeys.appK;
        acNetRequestConfig.appSecret = AcIdSdkNetConstant.AppKeys.appSecret;
        // The server URL is chosen once, from the oversea check at initialization; later changes
        // are not picked up by this singleton.
        acNetRequestConfig.defaultUrl =
                AccountUrlManager.getServerUrl(AcDeviceUtil.isOverseaOp(context));
        acNetRequestConfig.connectTimeOut = 20;
        acNetRequestConfig.readTimeOut = 20;
        acNetRequestConfig.writeTimeOut = 20;
        ArrayList<Interceptor> headerInterceptors = new ArrayList<>();
        headerInterceptors.add(new AcIdSdkPreHeaderInterceptor(context));
        // Each log line's tag is prefixed with this class's TAG, so a tag "Http" logs as
        // "AcIdSdkNetManager.Http".
        AcNetRequestMgr.getInstance().init(context, acNetRequestConfig, UCRuntimeEnvironment.sIsExp, headerInterceptors, new IAcNetRequestLogProvider() {
            @Override
            public void d(String tag, String msg) {
                AcLogUtil.d(TAG + tag, msg);
            }

            @Override
            public void w(String tag, String msg) {
                AcLogUtil.w(TAG + tag, msg);
            }

            @Override
            public void e(String tag, String msg) {
                AcLogUtil.e(TAG + tag, msg);
            }

            @Override
            public void i(String tag, String msg) {
                AcLogUtil.i(TAG + tag, msg);
            }
        });

    }


    /**
     * 响应是否成功（HTTP 200）
     */
    private static <T, E> boolean isResponseSuccessful(@Nullable Response<AcIdSdkNetResponse<T, E>> response) {
        return (response != null && response.code() == 200);
    }

    @NonNull
    private static <T, E> String getNetMessage(@NonNull Response<AcIdSdkNetResponse<T, E>> response) {
        String oldMsg = response.message() != null ? response.message() : "";
        // Status code and message are joined with no separator, for example 500 and "Error" give
        // "500Error".
        String errBody = response.code() + oldMsg;
        return errBody;
    }

    private <T, E> AcIdSdkNetResponse<T, E> handleRetrofitError(Throwable throwable) {
        int code;
        // IOExceptions are split three ways. An SSL handshake failure whose message names an
        // expired or not-yet-valid certificate gives -417002. An unknown host gives -417006. Any
        // other IOException, including other SSL failures, gives -417001. Every non-IO throwable
        // gives -417005.
        if (throwable instanceof IOException) {
            if (throwable instanceof SSLHandshakeException && !TextUtils.isEmpty(throwable.getMessage()) && (throwable.getMessage().contains("CertificateExpiredException") || throwable.getMessage().contains("CertificateNotYetValidException"))) {
                code = -417002;
            } else if (throwable instanceof UnknownHostException) {//UnknownHostException  -> no network
                code = -417006;
            } else {
                code = -417001;
            }
        } else {
            code = -417005;
        }
        // A null exception message becomes an empty string, so the detail field is never null.
        String message = throwable.getMessage() != null ? throwable.getMessage() : "";
        AcLogUtil.e(TAG, "RetrofitCall onFailure code=" + code + " msg=" + message + ", t = " + throwable);
        return AcIdSdkNetResponse.createError(code, getMessageByCode(code), message);
    }

    /**
     * Codes outside the six listed values fall to the default text "unKnown".
     */
    private String getMessageByCode(int code) {
        String message;
        switch (code) {
            case -417006:
                message = "Device network is not available";
                break;

            case -417001:
                message = "Connection failed. Check your network settings or try again later.";
                break;

            case -417002:
                message = "SSL certificate error";
                break;

            case -417003:
                message = "Network request failed";
                break;

            case -417004:
                message = "Network response error";
                break;

            case -417005:
                message = "Unknown error";
                break;

            default:
                message = "unKnown";
                break;
        }
        return message;
    }
}
