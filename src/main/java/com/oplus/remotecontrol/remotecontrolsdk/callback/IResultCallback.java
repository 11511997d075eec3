/*
 * Delivers a result across Binder as a method name, an argument string and an optional Bundle.
 * Proxy writes the token and both strings, then a presence flag followed by the Bundle's contents
 * only when the Bundle is non-null, and waits on transact. Stub's onTransact reads the fields back
 * in the same order, rebuilds the Bundle from the flag and calls result. asInterface returns a
 * same-process implementation directly and wraps other binders in a Proxy.
 */
package com.oplus.remotecontrol.remotecontrolsdk.callback;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback of the service: a method name, an argument and a result bundle. Same wire rules
 * as IServiceInterface (a null Bundle is a single 0 flag).
 */
public interface IResultCallback extends IInterface {
    String DESCRIPTOR = "com.oplus.remotecontrol.remotecontrolsdk.callback.IResultCallback";

    void result(String method, String arg, Bundle bundle) throws RemoteException;

    public static abstract class Stub extends Binder implements IResultCallback {
        static final int TRANSACTION_result = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IResultCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface local = iBinder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IResultCallback) {
                return (IResultCallback) local;
            }
            return new Proxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Only code 1 is handled here; other codes go to Binder's default handler.
            if (code != TRANSACTION_result) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            String method = data.readString();
            String arg = data.readString();
            // The int flag says whether a Bundle follows: 1 means its contents come next, and 0
            // means null with nothing more written. This matches the branch in Proxy.
            Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
            // Either string may be null, since writeString accepts null and readString returns it
            // unchanged.
            result(method, arg, bundle);
            reply.writeNoException();
            return true;
        }

        public static class Proxy implements IResultCallback {
            private final IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void result(String method, String arg, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(method);
                    data.writeString(arg);
                    // The flag must come before the Bundle so the reader knows whether to parse
                    // one; writing a Bundle without it would shift every later read.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.mRemote.transact(TRANSACTION_result, data, reply, 0);
                    // Rethrows an exception raised by the receiver's result method once the
                    // blocking transact returns.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
