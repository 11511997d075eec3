// Stand-in for the feedback SDK's client of the device's ID service (a bound service answering an id per type).
package identity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Binder;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.feedback.ui.FeedbackHandler;
import feedback.FeedbackHelper;

public final class IdHelper {
    public static final String ACTION_ID_SERVICE = "action.openid.GET_ID";
    private static final long WAIT_MS = 3000;

    public volatile boolean ready;
    public volatile IInterface service;
    public final String logTag = "IdHelper";
    public Context context;
    public final Object lock = new Object();
    public final Map<String, String> idCache = new ConcurrentHashMap<>();
    public final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            synchronized (lock) {
                service = () -> binder;
                ready = true;
                lock.notifyAll();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
            ready = false;
        }
    };
    private final FeedbackHandler handler;

    public IdHelper() {
        HandlerThread thread = new HandlerThread("IdHelper");
        thread.start();
        handler = new FeedbackHandler(this, thread.getLooper());
    }

    /** Asks the service for the id of each type, waiting for each answer; with save the ids are kept. */
    public void loadIds(Context ctx, List<String> types, boolean save) {
        context = ctx.getApplicationContext();
        try {
            synchronized (lock) {
                ResolveInfo info = context.getPackageManager().resolveService(new Intent(ACTION_ID_SERVICE), 0);
                if (service == null && info != null && context.bindService(new Intent(ACTION_ID_SERVICE).setComponent(
                        new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name)), connection, Context.BIND_AUTO_CREATE)) {
                    lock.wait(WAIT_MS);
                }
                for (String type : types) {
                    Message msg = handler.obtainMessage(save ? 1 : 3);
                    msg.getData().putString("IdType", type);
                    handler.sendMessage(msg);
                    lock.wait(WAIT_MS);
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Transaction 1 of the ID service: the id type in, the id out. */
    public String fetchId(String type) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeString(type);
            service.asBinder().transact(Binder.FIRST_CALL_TRANSACTION, data, reply, 0);
            return reply.readString();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /** Keeps the id; the OUID also becomes the id that the FB-* headers send. */
    public void saveId(Context ctx, String type, String id) {
        if (type == null || id == null) {
            return;
        }
        idCache.put(type, id);
        if ("OUID".equals(type)) {
            FeedbackHelper.vaid = id;
        }
    }
}
