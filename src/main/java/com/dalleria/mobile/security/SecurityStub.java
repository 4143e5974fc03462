/*
 * Service side of ISecurityStatus: a subclass implements isSecurityActive, and onTransact
 * dispatches incoming calls to it. asInterface hands back the local object when the binder lives
 * in this process and otherwise wraps it in SecurityProxy.
 */
package com.dalleria.mobile.security;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class SecurityStub extends Binder implements ISecurityStatus {
  private static final String DESCRIPTOR = "com.dalleria.mobile.security.M";
  static final int TRANSACTION_CHECK = 1;

  public SecurityStub() {
    attachInterface(this, DESCRIPTOR);
  }

  public static ISecurityStatus asInterface(IBinder binder) {
    if(binder == null)
      return null;
    IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
    if(iInterface != null && iInterface instanceof ISecurityStatus)
      return (ISecurityStatus)iInterface;
    return new SecurityProxy(binder);
  }

  public IBinder asBinder() {
    return this;
  }

  public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
    switch (code) {
    default:
      return super.onTransact(code, data, reply, flag);
    // Answers this code with DESCRIPTOR alone, without calling isSecurityActive.
    case 1598968902:
      reply.writeString(DESCRIPTOR);
      return true;
    // Code 1 is what SecurityProxy sends; the result is written as 1 or 0 for the proxy to read
    // back.
    case 1:
      data.enforceInterface(DESCRIPTOR);
      boolean isSecurityActive = isSecurityActive();
      reply.writeNoException();
      reply.writeInt(isSecurityActive ? 1 : 0);
      return true;
    }
  }
}
