package com.tormetor.christmasphotoeditor.permission;

/**
 * The answer to a PermissionRequest.
 */
public interface PermissionListener {
    void onPermissionGranted();

    /**
     * error lists the denied permissions, in the form PermissionRequest builds it.
     */
    void onPermissionDenied(String error);
}
