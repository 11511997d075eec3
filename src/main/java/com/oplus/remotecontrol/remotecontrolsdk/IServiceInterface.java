/*
 * Defines a Binder contract with two calls, each taking three strings and an optional Bundle:
 * request returns a Bundle and requestAsync returns a boolean. A client gets an IServiceInterface
 * from asInterface, which hands back the local Stub or wraps a remote IBinder in Proxy. Proxy
 * writes the arguments into a Parcel, Stub.onTransact reads them back in the same order and calls
 * the service's implementation, and the reply returns the same way. Default answers null and false
 * with no Binder behind it.
 */
package com.oplus.remotecontrol.remotecontrolsdk;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IServiceInterface extends IInterface {
    /**
     * Written as the first token of every call and checked on receipt; both sides must use the
     * same string or enforceInterface rejects the call.
     */
    String DESCRIPTOR = "com.oplus.remotecontrol.remotecontrolsdk.IServiceInterface";

    Bundle request(String str, String str2, String str3, Bundle bundle) throws RemoteException;

    boolean requestAsync(String str, String str2, String str3, Bundle bundle) throws RemoteException;

    /**
     * A nullable Parcelable is encoded as an int flag, 1 followed by the object's fields or 0
     * alone, so a null Bundle crosses as four bytes and is read back as null.
     */
    public static class _Parcel {
        private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> creator) {
            if (parcel.readInt() != 0) {
                return creator.createFromParcel(parcel);
            }
            return null;
        }

        /**
         * The int i becomes the writeToParcel flags: the Stub reply passes 1,
         * Parcelable.PARCELABLE_WRITE_RETURN_VALUE, and the Proxy arguments pass 0.
         */
        private static <T extends Parcelable> void writeTypedObject(Parcel parcel, T t, int i) {
            if (t != null) {
                parcel.writeInt(1);
                t.writeToParcel(parcel, i);
                return;
            }
            parcel.writeInt(0);
        }
    }

    public static abstract class Stub extends Binder implements IServiceInterface {
        /**
         * Proxy and onTransact use the literals 1002 and 1003 rather than these constants, so a
         * changed code must be changed in both places.
         */
        static final int TRANSACTION_request = 1002;
        static final int TRANSACTION_requestAsync = 1003;

        public Stub() {
            attachInterface(this, IServiceInterface.DESCRIPTOR);
        }

        public static IServiceInterface asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // In the same process the service's own Stub comes back, so calls run as direct method
            // calls without parceling; otherwise a Proxy sends them through the binder.
            IInterface queryLocalInterface = iBinder.queryLocalInterface(IServiceInterface.DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IServiceInterface)) {
                return new Proxy(iBinder);
            }
            return (IServiceInterface) queryLocalInterface;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // For user call codes 1 to 16777215 the leading token is checked before any argument
            // is read; the descriptor query code below lies above that range and skips the check.
            if (i >= 1 && i <= 16777215) {
                parcel.enforceInterface(IServiceInterface.DESCRIPTOR);
            }
            if (i == 1598968902) {
                parcel2.writeString(IServiceInterface.DESCRIPTOR);
                return true;
            } else if (i == 1002) {
                // Arguments are read in the order Proxy wrote them: three strings, then the
                // flagged Bundle.
                Bundle request = request(parcel.readString(), parcel.readString(), parcel.readString(), (Bundle) _Parcel.readTypedObject(parcel, Bundle.CREATOR));
                parcel2.writeNoException();
                _Parcel.writeTypedObject(parcel2, request, 1);
                return true;
            } else if (i != 1003) {
                return super.onTransact(i, parcel, parcel2, i2);
            } else {
                boolean requestAsync = requestAsync(parcel.readString(), parcel.readString(), parcel.readString(), (Bundle) _Parcel.readTypedObject(parcel, Bundle.CREATOR));
                parcel2.writeNoException();
                parcel2.writeInt(requestAsync ? 1 : 0);
                return true;
            }
        }

        public static class Proxy implements IServiceInterface {
            private IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return IServiceInterface.DESCRIPTOR;
            }

            @Override // com.oplus.remotecontrol.remotecontrolsdk.IServiceInterface
            public Bundle request(String str, String str2, String str3, Bundle bundle) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IServiceInterface.DESCRIPTOR);
                    obtain.writeString(str);
                    obtain.writeString(str2);
                    obtain.writeString(str3);
                    _Parcel.writeTypedObject(obtain, bundle, 0);
                    // Flag 0 makes this a blocking call: the thread waits until the service has
                    // written its reply.
                    this.mRemote.transact(1002, obtain, obtain2, 0);
                    obtain2.readException();
                    return (Bundle) _Parcel.readTypedObject(obtain2, Bundle.CREATOR);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.oplus.remotecontrol.remotecontrolsdk.IServiceInterface
            public boolean requestAsync(String str, String str2, String str3, Bundle bundle) throws RemoteException {
                boolean z = false;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IServiceInterface.DESCRIPTOR);
                    obtain.writeString(str);
                    obtain.writeString(str2);
                    obtain.writeString(str3);
                    _Parcel.writeTypedObject(obtain, bundle, 0);
                    // Also sent with flag 0, so despite its name the caller blocks until the
                    // boolean reply arrives.
                    this.mRemote.transact(1003, obtain, obtain2, 0);
                    obtain2.readException();
                    if (obtain2.readInt() != 0) {
                        z = true;
                    }
                    return z;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }

    /**
     * Yields null from request and false from requestAsync for any input, and asBinder returns
     * null.
     */
    public static class Default implements IServiceInterface {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        @Override // com.oplus.remotecontrol.remotecontrolsdk.IServiceInterface
        public Bundle request(String str, String str2, String str3, Bundle bundle) throws RemoteException {
            return null;
        }

        @Override // com.oplus.remotecontrol.remotecontrolsdk.IServiceInterface
        public boolean requestAsync(String str, String str2, String str3, Bundle bundle) throws RemoteException {
            return false;
        }
    }
}
