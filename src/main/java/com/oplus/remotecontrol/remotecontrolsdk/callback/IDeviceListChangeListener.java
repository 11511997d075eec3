/*
 * Sends device-set change notifications across Binder as three separate calls, one each for added,
 * removed and updated devices, each carrying a typed list of RemoteDeviceInternal. Proxy is used
 * by the side holding a remote IBinder: it writes the interface token and the list, then waits for
 * the reply. Stub is extended by the listening side: its onTransact checks the token, rebuilds the
 * list and dispatches by transaction code to the matching method. asInterface returns the local
 * object when the binder is in the same process, and otherwise a new Proxy.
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
 * Binder listener told which devices were added, removed or updated. Same wire rules as IServiceInterface.
 */
public interface IDeviceListChangeListener extends IInterface {
    String DESCRIPTOR = "com.oplus.remotecontrol.remotecontrolsdk.callback.IDeviceListChangeListener";

    void onDeviceAdd(List<RemoteDeviceInternal> list) throws RemoteException;

    void onDeviceRemove(List<RemoteDeviceInternal> list) throws RemoteException;

    void onDeviceUpdate(List<RemoteDeviceInternal> list) throws RemoteException;

    public static abstract class Stub extends Binder implements IDeviceListChangeListener {
        /**
         * Codes 1 to 3 identify the three calls. Proxy and Stub must use the same numbers, and the
         * range check in onTransact relies on them being contiguous.
         */
        static final int TRANSACTION_onDeviceAdd = 1;
        static final int TRANSACTION_onDeviceRemove = 2;
        static final int TRANSACTION_onDeviceUpdate = 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDeviceListChangeListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface local = iBinder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IDeviceListChangeListener) {
                return (IDeviceListChangeListener) local;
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
            // Anything outside 1..3, for example code 4, falls through to Binder's default
            // handling instead of reaching a listener method.
            if (code < 1 || code > 3) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException when the parcel's token names a different interface, so a
            // mismatched parcel is rejected before any list is read.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_onDeviceAdd:
                    // Each case rebuilds the list with RemoteDeviceInternal.CREATOR. A null list
                    // sent by Proxy arrives as null, so listener methods must accept null.
                    onDeviceAdd(data.createTypedArrayList(RemoteDeviceInternal.CREATOR));
                    break;
                case TRANSACTION_onDeviceRemove:
                    onDeviceRemove(data.createTypedArrayList(RemoteDeviceInternal.CREATOR));
                    break;
                case TRANSACTION_onDeviceUpdate:
                    onDeviceUpdate(data.createTypedArrayList(RemoteDeviceInternal.CREATOR));
                    break;
                default:
                    break;
            }
            // Written only after the listener method returns without throwing, so Proxy's
            // readException sees no error.
            reply.writeNoException();
            return true;
        }

        public static class Proxy implements IDeviceListChangeListener {
            private final IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void onDeviceAdd(List<RemoteDeviceInternal> list) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeTypedList(list);
                    // A blocking call with flags 0, so the notifying side waits while the listener
                    // runs; readException rethrows whatever the remote side reported.
                    this.mRemote.transact(TRANSACTION_onDeviceAdd, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both Parcels are recycled whether or not transact succeeded.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onDeviceRemove(List<RemoteDeviceInternal> list) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeTypedList(list);
                    // Same marshalling as onDeviceAdd; only the transaction code differs, and that
                    // code selects the listener method on the other side.
                    this.mRemote.transact(TRANSACTION_onDeviceRemove, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onDeviceUpdate(List<RemoteDeviceInternal> list) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeTypedList(list);
                    this.mRemote.transact(TRANSACTION_onDeviceUpdate, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
