// Stand-in for the binder interface of the device's AASA service (com.samsung.aasaservice), written in the
// form the AIDL compiler gives: a service implements IAASA.Stub and returns it from onBind; a client turns the
// IBinder it gets into an IAASA with Stub.asInterface (the local object in-process, a Proxy otherwise).
package com.samsung.aasaservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAASA extends IInterface {
    /** Version of the AASA rules installed on the device. */
    String getAASARuleVersion() throws RemoteException;

    /** Hands the service the path of a new rule file to install. */
    void AASARuleUpdateResult(String path) throws RemoteException;

    /** Result of the last AASARuleUpdateResult (0 success). */
    int getErrorCode() throws RemoteException;

    abstract class Stub extends Binder implements IAASA {
        private static final String DESCRIPTOR = "com.samsung.aasaservice.IAASA";
        static final int TRANSACTION_getAASARuleVersion = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_AASARuleUpdateResult = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getErrorCode = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAASA asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IAASA) {
                return (IAASA) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getAASARuleVersion:
                    data.enforceInterface(DESCRIPTOR);
                    String version = getAASARuleVersion();
                    reply.writeNoException();
                    reply.writeString(version);
                    return true;
                case TRANSACTION_AASARuleUpdateResult:
                    data.enforceInterface(DESCRIPTOR);
                    AASARuleUpdateResult(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getErrorCode:
                    data.enforceInterface(DESCRIPTOR);
                    int errorCode = getErrorCode();
                    reply.writeNoException();
                    reply.writeInt(errorCode);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IAASA {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getAASARuleVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getAASARuleVersion, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void AASARuleUpdateResult(String path) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(path);
                    remote.transact(TRANSACTION_AASARuleUpdateResult, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getErrorCode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getErrorCode, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
