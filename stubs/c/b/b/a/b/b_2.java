/* Stand-in for Google Mobile Ads (an ad service, not rebuilt here): serves no ad. */
package c.b.b.a.b;

/** Wraps an object to hand it across a binder; a() wraps, N() unwraps. */
public final class b_2 {
    private final Object value;

    private b_2(Object value) {
        this.value = value;
    }

    public static b_2 a(Object value) {
        return new b_2(value);
    }

    public static Object N(b_2 wrapper) {
        return wrapper.value;
    }
}
