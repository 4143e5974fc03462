/*
 * Forwards isSecurityActive over the wrapped IBinder and decodes the boolean reply.
 */
package com.dalleria.mobile.security;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class SecurityProxy implements ISecurityStatus {
    private IBinder remote;

    SecurityProxy(IBinder remote) {
        this.remote = remote;
    }

    public boolean isSecurityActive() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The token must equal the stub's DESCRIPTOR for enforceInterface to accept it;
            // readException rethrows a remote failure before the int is read, and both parcels are
            // recycled in finally.
            data.writeInterfaceToken("com.dalleria.mobile.security.M");
            this.remote.transact(1, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public IBinder asBinder() {
        return this.remote;
    }

    public String getInterfaceDescriptor() {
        return "com.dalleria.mobile.security.M";
    }
}
