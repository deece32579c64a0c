/* Stand-in for Google Mobile Ads (an ad service, not rebuilt here): serves no ad. */
package com.google.android.gms.internal.ads;

import android.os.IInterface;
import android.os.RemoteException;

import c.b.b.a.b.b_2;

/** The remote side of a native ad: its context, its media view and its template id. */
public interface g1 extends IInterface {
    b_2 D1() throws RemoteException;

    void x(b_2 mediaView) throws RemoteException;

    String X() throws RemoteException;
}
