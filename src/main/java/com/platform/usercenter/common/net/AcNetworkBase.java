/*
 * Builds and caches a Retrofit client for the account server and turns Retrofit calls into
 * AcApiResponse results. The constructor runs init, which configures the shared NetRequestManager
 * for a release or test environment and then creates the URL provider. getRetrofit builds a client
 * on first use and rebuilds it whenever the requested base URL differs from the cached one;
 * subclasses can adjust the setup through setNetConfig and setNetworkBuilder. The synchronous and
 * the enqueued call paths both pass HTTP responses to handleRetrofitResponse and thrown errors to
 * handleRetrofitError. Each of those two methods logs the outcome and records a trace chain node
 * under the caller's traceId.
 */
package com.platform.usercenter.common.net;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.JsonParseException;
import com.platform.account.net.NetRequestManager;
import com.platform.account.net.app.AppConfig;
import com.platform.account.net.app.AppEnv;
import com.platform.account.net.log.CloudLogLevel;
import com.platform.account.net.netrequest.uc.CoreResponseAndError;
import com.platform.usercenter.ac.env.AccountUrlProvider;
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.account.ams.ipc.ResponseEnum;
import com.platform.usercenter.account.ams.trace.AcChainManager;
import com.platform.usercenter.account.ams.trace.AcTraceHelper;
import com.platform.usercenter.common.util.AcLogUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Objects;

import app.network.ApiClientFactory;
import app.network.RequestSpec;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;

public abstract class AcNetworkBase {
    private static final String TAG = "AcNetworkBase";

    /**
     * Application context assigned in init; it is passed to every trace chain node.
     */
    protected Context mContext;
    /**
     * Cached client; null means the next getRetrofit call builds a new one, and both reset and
     * init set it back to null.
     */
    private Retrofit mRetrofit;
    /**
     * Supplies the server and H5 URLs; init replaces it and setDefaultEnv replaces it again.
     */
    private AccountUrlProvider mUrlProvider;

    /**
     * Because init runs inside this constructor, a subclass's overrides of isOverseaOnePlus and
     * setNetConfig execute before that subclass's own field initializers and constructor body.
     */
    public AcNetworkBase(Context context) {
        init(context);
    }

    /** 是否打开 */
    public abstract boolean isOpen();

    /** 是否是OP环境 */
    public abstract boolean isOverseaOnePlus();

    /** 重置网络模块 */
    public void reset() {
        mRetrofit = null;
    }

    /**
     * An API created here is bound to the client that existed when it was created, so it keeps
     * that base URL even after a later call swaps the cached client.
     */
    public <T> T getRetrofitApi(String baseUrl, Class<T> api) {
        return getRetrofit(baseUrl).create(api);
    }

    public <T> T getRetrofitApi(Class<T> api) {
        String urlByEnvironment = getUrlByEnvironment();
        return getRetrofit(urlByEnvironment).create(api);
    }

    /**
     * Synchronized so concurrent callers see and replace a single cached client. A null url keeps
     * the current client's base URL, or falls back to the environment URL when nothing is cached.
     * For example, a cached client for A asked for B is rebuilt for B, and a following call with
     * null reuses B.
     */
    public synchronized Retrofit getRetrofit(String url) {
        if (url == null) {
            if (mRetrofit != null) {
                url = mRetrofit.baseUrl().toString();
            } else {
                url = getUrlByEnvironment();
            }
        }
        if (mRetrofit == null || !Objects.equals(mRetrofit.baseUrl().toString(), url)) {
            RequestSpec networkBuilder = new RequestSpec(url);
            AccountUrlProvider.isDebug();
            // Subclass hook that may alter the request spec before the client is built from it.
            networkBuilder = setNetworkBuilder(url, networkBuilder);
            mRetrofit = new ApiClientFactory(networkBuilder).getRetrofit();
            AcLogUtil.i(TAG, "getNetworkModule baseUrl: " + url);
        }
        return mRetrofit;
    }

    public String getUrlByEnvironment() {
        return mUrlProvider.getServerUrl();
    }

    public String getUrlByH5() {
        return mUrlProvider.getH5StaticUrl();
    }

    /** 初始化 */
    public void init(Context context) {
        // The context must be set before NetRequestManager.init receives it, and the URL provider
        // is created only after the manager is configured.
        AcLogUtil.i(TAG, "init start");
        long start = System.currentTimeMillis();
        mRetrofit = null;
        // Defaults are the release environment with cloud logging off; debug builds switch to the
        // test environment with verbose logging.
        AppEnv appEnv = AppEnv.RELEASE;
        CloudLogLevel logLevel = CloudLogLevel.LEVEL_NONE;
        if (AccountUrlProvider.isDebug()) {
            // 设置端侧日志
            appEnv = AppEnv.TEST;
            logLevel = CloudLogLevel.LEVEL_VERBOSE;
        }
        mContext = context.getApplicationContext();
        AppConfig.Builder builder =
                new AppConfig.Builder().setAppEnv(appEnv).setLogLevel(logLevel);
        AppConfig appConfig = setNetConfig(builder).build();
        NetRequestManager.getInstance().init(mContext, appConfig);
        // Oversea mode comes from the subclass's isOverseaOnePlus answer.
        mUrlProvider = new AccountUrlProvider.Builder().opUrl(isOverseaOnePlus()).create();

        AcLogUtil.i(
                TAG,
                "init NetRequestManager finish, cost time = "
                        + (System.currentTimeMillis() - start));
    }

    /**
     * 设置新旧环境
     */
    public void setDefaultEnv(boolean isOdm) {
        AcLogUtil.i(TAG, "setDefaultEnv op " + isOdm);
        // init clears the cached client and builds a provider from isOverseaOnePlus, which the
        // next line then replaces with one built from isOdm. The next getRetrofitApi(api) call
        // therefore resolves its URL from the isOdm provider.
        init(mContext);
        mUrlProvider = new AccountUrlProvider.Builder().opUrl(isOdm).create();
    }

    /**
     * 设置默认配置
     */
    public AppConfig.Builder setNetConfig(AppConfig.Builder builder) {
        // The default returns the builder unchanged; overrides can add settings before build() is
        // called.
        return builder;
    }

    /**
     * 设置默认builder
     */
    public RequestSpec setNetworkBuilder(String url, RequestSpec builder) {
        // The default returns the spec unchanged, so the client uses only the url it was
        // constructed with.
        return builder;
    }

    /**
     * 网络请求回调
     */
    public interface RequestCallBack<T> {
        /**
         * Invoked once per request with either the data or an error code and message; data is null
         * on failure.
         */
        void call(AcApiResponse<T> result);
    }

    /**
     * 同步网络请求
     *
     * @param call Retrofit网络请求
     * @param traceId 日志跟踪traceId
     * @return 请求结果
     */
    public <T> AcApiResponse<T> retrofitCallSync(Call<CoreResponseAndError<T, Object>> call, String traceId) {
        // Every Throwable, runtime errors included, is turned into an error response, so callers
        // check the code instead of catching.
        try {
            Response<CoreResponseAndError<T, Object>> response = call.execute();
            return handleRetrofitResponse(response, call, traceId);
        } catch (Throwable throwable) {
            return handleRetrofitError(throwable, call, traceId);
        }
    }

    /**
     * 网络请求
     *
     * @param call Retrofit网络请求
     * @param traceId 日志跟踪traceId
     * @param callBack 请求回调
     */
    public <T> void handleRetrofitCall(
            @NonNull final Call<CoreResponseAndError<T, Object>> call,
            final String traceId,
            final RequestCallBack<T> callBack) {
        // Both callback paths reuse the same response and error mapping as the synchronous method.
        call.enqueue(
                new Callback<CoreResponseAndError<T, Object>>() {
                    @Override
                    public void onResponse(
                            Call<CoreResponseAndError<T, Object>> call, Response<CoreResponseAndError<T, Object>> response) {
                        callBack.call(handleRetrofitResponse(response, call, traceId));
                    }

                    @Override
                    public void onFailure(Call<CoreResponseAndError<T, Object>> call, Throwable throwable) {
                        callBack.call(handleRetrofitError(throwable, call, traceId));
                    }
                });
    }

    private <T> AcApiResponse<T> handleRetrofitResponse(
            @NonNull Response<CoreResponseAndError<T, Object>> response,
            @NonNull Call<CoreResponseAndError<T, Object>> call,
            String traceId) {
        CoreResponseAndError<T, Object> coreResponse = response.body();
        long logTime = System.currentTimeMillis();
        // Success needs all three conditions: a parsed body, the body's own success flag, and
        // non-null data.
        if (coreResponse != null && coreResponse.isSuccess() && coreResponse.data != null) {
            AcLogUtil.i(
                    TAG,
                    "RetrofitCall onResponse Success, code: "
                            + response.code()
                            + ", bizCode: "
                            + coreResponse.code);
            AcChainManager.addChainNode(
                    traceId,
                    mContext,
                    AcTraceHelper.mapOfNetResponse(
                            call.request().url().host(),
                            coreResponse.code,
                            coreResponse.message),
                    logTime,
                    System.currentTimeMillis(),
                    "AcRequestHelper_networkResponse",
                    null,
                    null,
                    coreResponse.data == null ? "empty" : "not empty",
                    null);
            return new AcApiResponse<>(
                    ResponseEnum.SUCCESS.getCode(),
                    ResponseEnum.SUCCESS.getRemark(),
                    coreResponse.data);
        } else {
            String msg;
            int code;
            // Failure precedence: an HTTP status outside 2xx wins (for example 500 gives code 500
            // and the status message). Next comes the body's error object, then NETWORK_DATA_NULL
            // for a body without data, and NETWORK_UNKNOWN_ERROR otherwise. The last case covers
            // an empty 2xx body.
            if (!response.isSuccessful()) {
                code = response.code();
                msg = response.message();
            } else if (coreResponse != null && coreResponse.error != null) {
                code = coreResponse.error.code;
                msg = coreResponse.error.message;
            } else if (coreResponse != null && coreResponse.data == null) {
                code = ResponseEnum.NETWORK_DATA_NULL.getCode();
                msg = ResponseEnum.NETWORK_DATA_NULL.getRemark();
            } else {
                code = ResponseEnum.NETWORK_UNKNOWN_ERROR.getCode();
                msg = ResponseEnum.NETWORK_UNKNOWN_ERROR.getRemark();
            }
            AcLogUtil.i(
                    TAG,
                    "RetrofitCall onResponse failed: code = "
                            + code
                            + ", bizCode: "
                            + (coreResponse == null ? "null" : coreResponse.code)
                            + ", msg="
                            + msg);
            AcChainManager.addChainNode(
                    traceId,
                    mContext,
                    AcTraceHelper.mapOfNetResponse(call.request().url().host(), code, msg),
                    logTime,
                    System.currentTimeMillis(),
                    "AcRequestHelper_networkResponse",
                    null,
                    null,
                    null,
                    null);
            // Failures always carry null data.
            return new AcApiResponse<>(code, msg, null);
        }
    }

    private <T> AcApiResponse<T> handleRetrofitError(
            @NonNull Throwable throwable, Call<CoreResponseAndError<T, Object>> call, String traceId) {
        long logTime = System.currentTimeMillis();
        int code;
        // JsonParseException is checked first. Its code depends on whether the cause is a NumberFormatException.
        if (throwable instanceof JsonParseException) {
            if (throwable.getCause() instanceof NumberFormatException) {
                code = -1000;
            } else {
                code = -1004;
            }
        } else if (throwable instanceof HttpException) {
            // HttpException keeps the real HTTP status as the code.
            code = ((HttpException) throwable).code();
        } else if (throwable instanceof SocketTimeoutException) {
            code = -1002;
        } else if (throwable instanceof ConnectException) {
            code = -1003;
        } else if (throwable instanceof UnknownHostException) {
            code = -1005;
        } else {
            // Any other throwable falls through to -1001.
            code = -1001;
        }
        // The message may be null and is passed on unchanged.
        String message = throwable.getMessage();
        AcLogUtil.e(TAG, "RetrofitCall onFailure code=" + code + " msg=" + message);
        AcChainManager.addChainNode(
                traceId,
                mContext,
                AcTraceHelper.mapOfNetResponse(call.request().url().host(), code, message),
                logTime,
                System.currentTimeMillis(),
                "AcRequestHelper_networkResponse",
                null,
                null,
                null,
                null);
        return new AcApiResponse<>(code, message, null);
    }
}
