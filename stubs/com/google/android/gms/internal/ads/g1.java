/* Stand-in for Google Mobile Ads (an ad service, not rebuilt here): serves no ad. */
package com.google.android.gms.internal.ads;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.ObjectWrapper;

/** The remote side of a native ad: its context, its media view and its template id. */
public interface g1 extends IInterface {
    ObjectWrapper D1() throws RemoteException;

    void x(ObjectWrapper mediaView) throws RemoteException;

    String X() throws RemoteException;
}
