/*
 * Checks that creating the account SDK's init provider registers a permission-guarded logout
 * receiver, and that a logout broadcast reaches registered logout callbacks and ends the sign-in.
 * The @Before step creates the provider, queues a latch countdown on the SDK's work executor and
 * waits for it. Tests therefore start only after that executor has reached the queued task.
 */
package com.platform.usercenter.account.ams.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.heytap.usercenter.accountsdk.AccountAgent;
import com.platform.usercenter.account.ams.AcIDAccountManager;
import com.platform.usercenter.account.ams.ILogoutCallback;
import com.platform.usercenter.account.ams.broadcast.AcIDAccountOperateReceiver;
import com.platform.usercenter.common.constants.AcConstants;
import com.platform.usercenter.tools.thread.BackgroundExecutor;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class AcAccountBaseSdkInitProviderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The system starts the manifest's provider; it registers the receiver on the SDK's worker thread. */
    @Before
    public void providerStarted() throws Exception {
        Robolectric.buildContentProvider(AcAccountBaseSdkInitProvider.class).create();
        CountDownLatch done = new CountDownLatch(1);
        BackgroundExecutor.getWorkExecutor().execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void providerRegistersTheLogoutReceiverForSafeSenders() {
        // Takes the first registered receiver of the operate-receiver type; get() throws if no
        // such receiver was registered.
        ShadowApplication.Wrapper wrapper = shadowOf(app).getRegisteredReceivers().stream()
                .filter(w -> w.broadcastReceiver instanceof AcIDAccountOperateReceiver).findFirst().get();
        assertEquals("com.usercenter.permission.COMPONENT_SAFE", wrapper.broadcastPermission);
        assertTrue(wrapper.intentFilter.hasAction(AcConstants.ACTION_USERCENTER_ACCOUNT_LOGOUT));
        // The filter must accept both the plain logout action and the second action string from
        // the constants class.
        assertTrue(wrapper.intentFilter.hasAction(AcConstants.getProviderUsercenterAccountLogoutXor8()));
    }

    @Test
    public void logoutBroadcastSignsOutAndCallsBack() throws Exception {
        // Signs in first so the later check can see the broadcast sign the account out.
        AccountAgent.reqSignInAccount(app, "");
        AtomicInteger logouts = new AtomicInteger();
        ILogoutCallback callback = logouts::incrementAndGet;
        AcIDAccountManager.getInstance().registerLogoutCallback(callback);
        // The receiver was registered with this broadcast permission, so it is granted before the
        // broadcast is sent.
        shadowOf(app).grantPermissions("com.usercenter.permission.COMPONENT_SAFE");
        app.sendBroadcast(new Intent(AcConstants.ACTION_USERCENTER_ACCOUNT_LOGOUT));
        // Robolectric delivers broadcasts on the main looper, so idling it runs onReceive and the
        // callbacks before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        AcIDAccountManager.getInstance().unregisterLogoutCallback(callback);
        assertEquals(1, logouts.get());
        // Sign-out may finish after the callback, so isLogin is polled for up to about two seconds
        // (100 × 20 ms).
        for (int i = 0; i < 100 && AccountAgent.isLogin(app, ""); i++) {
            Thread.sleep(20);
        }
        assertFalse(AccountAgent.isLogin(app, ""));
    }

    @Test
    public void aCallbackMayUnregisterItselfOnLogout() {
        AtomicInteger logouts = new AtomicInteger();
        ILogoutCallback[] callback = new ILogoutCallback[1];
        callback[0] = () -> {
            logouts.incrementAndGet();
            // Unregistering from inside its own call checks that the manager copes with the
            // callback list changing while it is being called; the count must still be exactly
            // one.
            AcIDAccountManager.getInstance().unregisterLogoutCallback(callback[0]);
        };
        AcIDAccountManager.getInstance().registerLogoutCallback(callback[0]);
        shadowOf(app).grantPermissions("com.usercenter.permission.COMPONENT_SAFE");
        app.sendBroadcast(new Intent(AcConstants.ACTION_USERCENTER_ACCOUNT_LOGOUT));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, logouts.get());
    }
}
