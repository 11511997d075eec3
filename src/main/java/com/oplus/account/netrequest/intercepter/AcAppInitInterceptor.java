/*
 * OkHttp interceptor that holds requests back while an init host config fetch runs. The first
 * request to flip the shared requesting flag calls AcHostConfigManager.getInitHostConfig on its
 * own thread, records whether it succeeded, wakes waiting threads through the listener list, then
 * sends itself on. Requests arriving during that fetch wait up to 20 seconds on a latch. Every
 * request goes on down the chain whatever the fetch result, and the static flags and list make all
 * instances share one gate.
 */
package com.oplus.account.netrequest.intercepter;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.HttpUrl;
import okhttp3.internal.http.RealInterceptorChain;

import android.content.Context;

import com.oplus.account.netrequest.mgr.AcHostConfigManager;
import com.oplus.account.netrequest.utils.AcNetRequestLogUtil;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;



public class AcAppInitInterceptor extends AcBaseInterceptor {

    private static final String TAG = "AcIntercept.Init";

    /**
     * Listeners of waiting threads; CopyOnWriteArrayList lets triggerRefreshListener iterate a
     * snapshot while listeners remove themselves inside onRefresh.
     */
    private static List<OnRefreshListener> onRefreshListenerList = new CopyOnWriteArrayList<>();
    /**
     * True only while one thread runs the fetch; compareAndSet in intercept chooses that thread.
     */
    private static volatile AtomicBoolean isGetInitConfigRequesting = new AtomicBoolean(false);
    /**
     * Result of the last finished fetch, read by waiting threads after they wake.
     */
    private static volatile AtomicBoolean isGetInitConfigSuccess = new AtomicBoolean(false);

    private Context mContext;

    public AcAppInitInterceptor(Context context) {
        mContext = context;
    }

    //wait other thread's request until server app init api finish
    private void blockOtherConcurrentRequest() {
        try {
            AcNetRequestLogUtil.i(TAG, Thread.currentThread() + " prepare to wait");
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            final OnRefreshListener listener = new OnRefreshListener() {
                @Override
                public void onRefresh(boolean isHostConfigSuccess) {
                    AcNetRequestLogUtil.i(TAG, Thread.currentThread() + " other request, in callback to countdown:" + isHostConfigSuccess);
                    onRefreshListenerList.remove(this);
                    countDownLatch.countDown();
                }
            };
            // The listener is added before the flag is read, and the fetching thread clears the
            // flag before notifying, so a thread that still reads true is surely in the list when
            // notification runs and no wakeup is lost.
            onRefreshListenerList.add(listener);
            if (isGetInitConfigRequesting.get()) {
                // Returns on count-down or after 20 seconds; the timeout result is ignored and the
                // request proceeds either way.
                countDownLatch.await(20L, TimeUnit.SECONDS);
            } else {
                // No fetch is running, so the unused listener is dropped and the thread goes on at
                // once.
                onRefreshListenerList.remove(listener);
            }
        } catch (InterruptedException e) {
            AcNetRequestLogUtil.e(TAG, Thread.currentThread() + "get interrupted exception: " + e.getMessage());
            e.printStackTrace();
            // Restores the interrupt status the catch cleared; the caller still proceeds with the
            // request.
            Thread.currentThread().interrupt();
        }
    }

    private void triggerRefreshListener(boolean isHostConfigSuccess) {
        try {
            // Iterates a snapshot, so each listener removing itself does not disturb the loop.
            for (AcAppInitInterceptor.OnRefreshListener onRefreshListener : onRefreshListenerList) {
                onRefreshListener.onRefresh(isHostConfigSuccess);
            }
        } catch (Throwable throwable) {
            AcNetRequestLogUtil.e(TAG, Thread.currentThread() + " triggerRefreshListener exception " + throwable.getMessage());
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = ((RealInterceptorChain)chain).request();
        if (isIgnoreIntercept(request)) {
            AcNetRequestLogUtil.i(TAG, "ignore intercept!");
            return ((RealInterceptorChain)chain).proceed(request);
        }
        // Only the thread that moves the flag from false to true fetches; since the flag is reset
        // afterwards, any request arriving when no fetch is running starts a new fetch.
        if (isGetInitConfigRequesting.compareAndSet(false, true)) {
            AcNetRequestLogUtil.i(TAG, Thread.currentThread() + ", isGetHostConfigRequesting:" + isGetInitConfigRequesting.get());
            String hostUrl = request.url().scheme() + request.url().host();
            boolean isAppInitConfigSuccess = AcHostConfigManager.getInstance().getInitHostConfig(mContext, hostUrl);
            // Cleared before listeners are notified; that order is what
            // blockOtherConcurrentRequest relies on.
            isGetInitConfigRequesting.set(false);
            isGetInitConfigSuccess.set(isAppInitConfigSuccess);
            AcNetRequestLogUtil.i(TAG, Thread.currentThread() + ", isGetHostConfigSuccess:" + isGetInitConfigSuccess.get());
            triggerRefreshListener(isGetInitConfigSuccess.get());
            //起始请求也要透传进下个拦截器
            return ((RealInterceptorChain)chain).proceed(request);
        }
        //其它请求
        blockOtherConcurrentRequest();
        AcNetRequestLogUtil.i(TAG, Thread.currentThread() + " other request, after await, wait size:" + onRefreshListenerList.size() + ", isGetHostConfigSuccess:" + isGetInitConfigSuccess.get());
        // Success and failure differ only in the log line; the request is sent unchanged in both
        // cases.
        if (isGetInitConfigSuccess.get()) {
            AcNetRequestLogUtil.i(TAG, Thread.currentThread() + ", other request retry same request");
        } else {
            AcNetRequestLogUtil.i(TAG, Thread.currentThread() + ", other request get host config failed, not retry");
        }
        return ((RealInterceptorChain)chain).proceed(request);
    }

    /**
     * Callback through which a waiting thread learns that the fetch ended and whether it
     * succeeded.
     */
    public interface OnRefreshListener {
        void onRefresh(boolean isHostConfigSuccess);
    }

}
