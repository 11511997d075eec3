/*
 * Forwards one string at a time across Binder through onReceiveData. Proxy writes the interface
 * token and the string, then makes a blocking transact. Stub's onTransact checks the token, reads
 * the string and calls the local implementation. asInterface returns the local object for a
 * same-process binder and wraps any other binder in a Proxy.
 */
package com.oplus.remotecontrol.remotecontrolsdk.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback that hands on data received from the PC over the data channel.
 */
public interface IReceiveData extends IInterface {
    String DESCRIPTOR = "com.oplus.remotecontrol.remotecontrolsdk.callback.IReceiveData";

    void onReceiveData(String data) throws RemoteException;

    public static abstract class Stub extends Binder implements IReceiveData {
        static final int TRANSACTION_onReceiveData = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IReceiveData asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface local = iBinder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IReceiveData) {
                return (IReceiveData) local;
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
            // Any code other than 1 is left to Binder's default handling, so only this call
            // reaches onReceiveData.
            if (code != TRANSACTION_onReceiveData) {
                return super.onTransact(code, data, reply, flags);
            }
            // Checks the caller's interface token before reading the payload, throwing
            // SecurityException on a mismatch.
            data.enforceInterface(DESCRIPTOR);
            // A null string written by Proxy arrives here as null, so implementations must accept
            // null.
            onReceiveData(data.readString());
            reply.writeNoException();
            return true;
        }

        public static class Proxy implements IReceiveData {
            private final IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void onReceiveData(String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(value);
                    // Blocks until the receiver returns; with flags 0, an exception thrown there
                    // comes back through readException.
                    this.mRemote.transact(TRANSACTION_onReceiveData, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
