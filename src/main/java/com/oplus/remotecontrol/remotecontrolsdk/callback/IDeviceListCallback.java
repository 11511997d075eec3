/*
 * Carries one result call, an int code and a list of RemoteDeviceInternal, across a Binder
 * boundary. The sending side wraps the remote IBinder in Proxy. Proxy writes the interface token,
 * the code and the typed list into a Parcel and blocks on transact. The receiving side extends
 * Stub, whose onTransact checks the token, reads the values back in the same order and calls the
 * local onResult. asInterface picks between the two, returning the local object itself when the
 * binder lives in the same process, so nothing is parcelled.
 */
package com.oplus.remotecontrol.remotecontrolsdk.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.oplus.remotecontrol.remotecontrolsdk.bean.RemoteDeviceInternal;

import java.util.List;

/**
 * Binder callback that answers a device list query with a code and the devices. Same wire rules as IServiceInterface.
 */
public interface IDeviceListCallback extends IInterface {
    String DESCRIPTOR = "com.oplus.remotecontrol.remotecontrolsdk.callback.IDeviceListCallback";

    void onResult(int code, List<RemoteDeviceInternal> list) throws RemoteException;

    public static abstract class Stub extends Binder implements IDeviceListCallback {
        /**
         * Transaction code that Proxy and Stub must agree on; the range check in onTransact
         * accepts only this value.
         */
        static final int TRANSACTION_onResult = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDeviceListCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface local = iBinder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IDeviceListCallback) {
                return (IDeviceListCallback) local;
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
            // Codes outside 1..1 go to Binder's default handling, so an unknown call never reaches
            // onResult.
            if (code < 1 || code > 1) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_onResult:
                    // The int is read before the list to match the order Proxy writes them. A null
                    // list written by writeTypedList comes back as null from createTypedArrayList,
                    // so implementations must accept a null list.
                    onResult(data.readInt(), data.createTypedArrayList(RemoteDeviceInternal.CREATOR));
                    break;
                default:
                    break;
            }
            reply.writeNoException();
            return true;
        }

        public static class Proxy implements IDeviceListCallback {
            private final IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void onResult(int code, List<RemoteDeviceInternal> list) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(code);
                    data.writeTypedList(list);
                    // Flags 0 make this a two-way call: the caller waits until the receiving
                    // onResult returns, and readException rethrows any exception the other side
                    // wrote into the reply.
                    this.mRemote.transact(TRANSACTION_onResult, data, reply, 0);
                    reply.readException();
                } finally {
                    // Recycled in finally so both pooled Parcels are returned even when transact
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
