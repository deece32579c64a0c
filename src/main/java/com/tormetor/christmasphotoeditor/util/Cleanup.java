package com.tormetor.christmasphotoeditor.util;

/**
 * Lets go of what the editor shared, once it is closed.
 */
public final class Cleanup {
    public static void release() {
        // Drops the static reference, so the bitmap can be garbage-collected.
        ImageStore.current = null;
    }
}
