// Stand-in for the vendor's com.brivatia.sunlogin.jni.JavaCxxManager (remote-control engine SDK, served by
// no registry): the Java half of a native C++ object. It keeps the native handle and passes messages
// posted from native threads to the main thread (onDispatchMessage).
package com.brivatia.sunlogin.jni;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class JavaCxxManager {

    /** Handle of the native object, 0 once released. */
    protected long mCxxObject;
    private volatile boolean released;

    // Created here, not by a field initialiser of a subclass: subclass constructors call
    // onWeakCxxRef() before their own fields are set.
    private final Handler mMainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onDispatchMessage(msg);
        }
    };

    /** Creates the native object and keeps its handle; only onCreateCxxObject() runs here. */
    public void onWeakCxxRef() {
        mCxxObject = onCreateCxxObject();
    }

    public abstract long onCreateCxxObject();

    /** Forgets the native object; returns the handle it had. */
    public long onReleaseCxxObject() {
        long handle = mCxxObject;
        mCxxObject = 0;
        released = true;
        return handle;
    }

    /** True once onReleaseCxxObject ran: the native object is gone and the plugin is unusable. */
    public boolean isRelease() {
        return released;
    }

    public long getCxxObject() {
        return mCxxObject;
    }

    /** Runs on the main thread for each posted message; true when handled. */
    public boolean onDispatchMessage(Message msg) {
        return false;
    }

    protected void postMainThread(int what, int arg1, int arg2, Object obj) {
        mMainHandler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
    }
}
