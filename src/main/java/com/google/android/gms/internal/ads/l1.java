/*
 * Wraps a remote g1 object so callers get a local object with a String getter. The static factory
 * a keeps one wrapper per binder, so asking twice for the same remote object returns the same
 * wrapper. On construction, the wrapper unwraps the remote side's Context and, if it gets one,
 * hands a newly created MediaView back to the remote side through x. Remote failures are logged
 * and turned into null results rather than thrown.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.dynamic.ObjectWrapper;

import java.util.WeakHashMap;

public final class l1 implements com.google.android.gms.ads.formats.h {

    /**
     * Keys are held weakly, so a wrapper's entry disappears once its binder is no longer reachable
     * elsewhere. All access goes through a, which locks on this map.
     */
    private static WeakHashMap<IBinder, l1> b = new WeakHashMap<>();

    private final g1 a;

    private l1(g1 delegate) {
        new com.google.android.gms.ads.m();
        this.a = delegate;
        Context context;
        try {
            // If the context cannot be obtained, because of a RemoteException or a null along the
            // way, no MediaView is created or sent.
            context = (Context) ObjectWrapper.unwrap(delegate.D1());
        } catch (RemoteException | NullPointerException e) {
            bm.b("", e);
            context = null;
        }
        if (context != null) {
            MediaView mediaView = new MediaView(context);
            try {
                this.a.x(ObjectWrapper.wrap(mediaView));
            } catch (RemoteException e) {
                bm.b("", e);
            }
        }
    }

    public static l1 a(g1 delegate) {
        // Holding the map's lock across the lookup and the insert means two threads asking for the
        // same binder at once still share one wrapper and run the constructor once.
        synchronized (b) {
            l1 cached = b.get(delegate.asBinder());
            if (cached != null) {
                return cached;
            }
            l1 created = new l1(delegate);
            b.put(delegate.asBinder(), created);
            return created;
        }
    }

    @Override
    public final String X() {
        try {
            return this.a.X();
        } catch (RemoteException e) {
            bm.b("", e);
            // A failed remote call shows up to callers as a null string, not an exception.
            return null;
        }
    }

    public final g1 a() {
        return this.a;
    }
}
