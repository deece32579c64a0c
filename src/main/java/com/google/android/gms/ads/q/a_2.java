/*
 * Holds seven public static final int constants and nothing else; other code reads them through
 * the class's static fields.
 */
package com.google.android.gms.ads.q;

public final class a_2 {
    public static final int s1 = 2131689525;
    public static final int s2 = 2131689526;
    public static final int s3 = 2131689527;
    public static final int s4 = 2131689528;
    public static final int s5 = 2131689529;
    public static final int s6 = 2131689530;
    public static final int s7 = 2131689531;
}
