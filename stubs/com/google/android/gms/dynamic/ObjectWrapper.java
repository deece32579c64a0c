/* Stand-in for Google Mobile Ads (an ad service, not rebuilt here): serves no ad. */
package com.google.android.gms.dynamic;

/** Wraps an object to hand it across a binder. */
public final class ObjectWrapper {
    private final Object value;

    private ObjectWrapper(Object value) {
        this.value = value;
    }

    public static ObjectWrapper wrap(Object value) {
        return new ObjectWrapper(value);
    }

    public static Object unwrap(ObjectWrapper wrapper) {
        return wrapper.value;
    }
}
