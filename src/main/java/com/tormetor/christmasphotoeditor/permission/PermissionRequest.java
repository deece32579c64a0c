/*
 * A request is built with its activity, permissions and listener. request() then registers a
 * one-off launcher on the activity's result registry and launches it. onResult unregisters the
 * launcher and turns the grant map into a single listener call.
 */
package com.tormetor.christmasphotoeditor.permission;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Asks for permissions through the activity and receives the answer itself, so the activity needs
 * no onRequestPermissionsResult. Permissions already granted are answered at once.
 */
public class PermissionRequest {
    private final ComponentActivity activity;
    private final String[] permissions;
    private final PermissionListener listener;
    private ActivityResultLauncher<String[]> launcher;

    private PermissionRequest(Builder builder) {
        activity = builder.activity;
        permissions = builder.permissions;
        listener = builder.listener;
    }

    public void request() {
        // A registry registration made without a lifecycle owner stays until it is unregistered,
        // which onResult does.
        launcher = activity.getActivityResultRegistry().register("permission_request",
                new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);
        launcher.launch(permissions);
    }

    private void onResult(Map<String, Boolean> result) {
        launcher.unregister();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // A permission missing from the map counts as denied, as does a false, so an empty
            // result denies them all.
            if (!Boolean.TRUE.equals(result.get(permission))) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
        } else {
            // For example, asking for read and write storage with only read granted gives
            // "Permission denied: [android.permission.WRITE_EXTERNAL_STORAGE]".
            listener.onPermissionDenied("Permission denied: " + denied);
        }
    }

    public static class Builder {
        private final ComponentActivity activity;
        private String[] permissions;
        private PermissionListener listener;

        public Builder(ComponentActivity activity) {
            this.activity = activity;
        }

        public Builder setPermissions(String[] permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder setListener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Fields left unset pass on as null; the request needs both the permissions and the
         * listener.
         */
        public PermissionRequest build() {
            return new PermissionRequest(this);
        }
    }
}
