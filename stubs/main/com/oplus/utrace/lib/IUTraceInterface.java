// Stand-in for the utrace SDK's AIDL interface of the trace service (lib core). Binders of this
// process only: asInterface hands back the service's own Stub.
package com.oplus.utrace.lib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import java.util.List;

public interface IUTraceInterface extends IInterface {
    String DESCRIPTOR = "com.oplus.utrace.lib.IUTraceInterface";

    int addTraces(List<String> records);

    int addTrace2(String record);

    void addTrace(UTraceRecord record);

    abstract class Stub extends Binder implements IUTraceInterface {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IUTraceInterface asInterface(IBinder binder) {
            return binder == null ? null : (IUTraceInterface) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
