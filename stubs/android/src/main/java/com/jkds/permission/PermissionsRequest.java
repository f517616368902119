/*
 * Stand-in for the jkds permission library (com.jkds.permission): runtime permissions through the
 * framework. hasPermission checks with Context.checkSelfPermission. request() calls
 * hasPermission(all, true) at once when everything is granted; otherwise it asks with
 * Activity.requestPermissions from a headless android.app.Fragment (PermissionFragment) and then,
 * on the main thread, calls hasPermission(granted, false) if some were granted and
 * noPermission(denied, never) if some were denied ("never" = the system will not ask again).
 * On Android 13+ for apps targeting 13+, where the old storage permissions cannot be granted,
 * READ_EXTERNAL_STORAGE is checked and asked for as READ_MEDIA_IMAGES (which the manifest must then
 * declare) and WRITE_EXTERNAL_STORAGE counts as granted; results keep the caller's names.
 * Not the library's code.
 */
package com.jkds.permission;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PermissionsRequest {
    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private PermissionsRequest(Activity activity) {
        this.activity = activity;
    }

    public static PermissionsRequest with(Activity activity) {
        return new PermissionsRequest(activity);
    }

    public PermissionsRequest permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public void request(OnPermission callback) {
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (!isGranted(activity, p)) denied.add(p);
        }
        if (denied.isEmpty()) {
            callback.hasPermission(new ArrayList<>(permissions), true);
            return;
        }
        PermissionFragment.request(activity, new ArrayList<>(permissions), callback);
    }

    public static boolean hasPermission(Context context, String... permissions) {
        for (String p : permissions) {
            if (!isGranted(context, p)) return false;
        }
        return true;
    }

    /** Opens the system settings page of this app, where permissions can be granted by hand. */
    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    static boolean isGranted(Context context, String permission) {
        if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) return true;
        if (!mediaPermissionsApply(context)) return false;
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) return true;
        return Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
                && context.checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
    }

    /** The permission to ask the system for in place of the given one; null if none is needed. */
    static String systemName(Context context, String permission) {
        if (!mediaPermissionsApply(context)) return permission;
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) return null;
        if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) return Manifest.permission.READ_MEDIA_IMAGES;
        return permission;
    }

    private static boolean mediaPermissionsApply(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU;
    }
}
