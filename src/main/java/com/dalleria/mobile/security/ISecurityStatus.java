/*
 * Binder interface whose one remote call reports whether security is active.
 */
package com.dalleria.mobile.security;

import android.os.IInterface;
import android.os.RemoteException;

public interface ISecurityStatus extends IInterface {
    boolean isSecurityActive() throws RemoteException;
}
