/* Stand-in for XXPermissions (com.hjq.permissions), written from this app's callers: with(context).permission(...).request(callback) checks each permission at once and answers synchronously. Granted ones (and install-time ones declared in the manifest) go to onGranted; denied runtime ones are asked with ActivityCompat.requestPermissions (a real phone shows the prompt, whose result the app does not forward) and go to onDenied now, as do those no prompt can grant. */
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class XXPermissions {
    private static final int REQUEST_CODE = 1025;
    private static final String P = "android.permission.";
    /** Android's runtime (prompted) permissions, for a system that cannot describe a permission (e.g. a test host). */
    private static final Set<String> RUNTIME = new HashSet<>(Arrays.asList(
            P + "READ_CALENDAR", P + "WRITE_CALENDAR", P + "CAMERA", P + "READ_CONTACTS", P + "WRITE_CONTACTS",
            P + "GET_ACCOUNTS", P + "ACCESS_FINE_LOCATION", P + "ACCESS_COARSE_LOCATION",
            P + "ACCESS_BACKGROUND_LOCATION", P + "RECORD_AUDIO", P + "READ_PHONE_STATE", P + "READ_PHONE_NUMBERS",
            P + "CALL_PHONE", P + "ANSWER_PHONE_CALLS", P + "ADD_VOICEMAIL", P + "USE_SIP", P + "READ_CALL_LOG",
            P + "WRITE_CALL_LOG", P + "PROCESS_OUTGOING_CALLS", P + "BODY_SENSORS", P + "SEND_SMS", P + "RECEIVE_SMS",
            P + "READ_SMS", P + "RECEIVE_WAP_PUSH", P + "RECEIVE_MMS", P + "READ_EXTERNAL_STORAGE",
            P + "WRITE_EXTERNAL_STORAGE", P + "ACCESS_MEDIA_LOCATION", P + "ACTIVITY_RECOGNITION",
            P + "BLUETOOTH_SCAN", P + "BLUETOOTH_CONNECT", P + "BLUETOOTH_ADVERTISE", P + "NEARBY_WIFI_DEVICES",
            P + "POST_NOTIFICATIONS", P + "READ_MEDIA_IMAGES", P + "READ_MEDIA_VIDEO", P + "READ_MEDIA_AUDIO"));
    /** Permissions granted only from a settings screen, never by a prompt nor at install. */
    private static final Set<String> SPECIAL = new HashSet<>(Arrays.asList(
            P + "MANAGE_EXTERNAL_STORAGE", P + "SYSTEM_ALERT_WINDOW", P + "WRITE_SETTINGS",
            P + "REQUEST_INSTALL_PACKAGES", P + "PACKAGE_USAGE_STATS"));

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(List<String> permissions) {
        for (String permission : permissions) {
            if (!this.permissions.contains(permission)) {
                this.permissions.add(permission);
            }
        }
        return this;
    }

    public XXPermissions permission(String... permissions) {
        return permission(Arrays.asList(permissions));
    }

    public void request(OnPermissionCallback callback) {
        if (context == null || permissions.isEmpty()) {
            return;
        }
        List<String> declared = declaredPermissions();
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        List<String> toAsk = new ArrayList<>();
        for (String permission : permissions) {
            int protection = protection(permission);
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else if (protection == PermissionInfo.PROTECTION_DANGEROUS) {
                denied.add(permission);
                toAsk.add(permission);
            } else if (protection == PermissionInfo.PROTECTION_NORMAL && declared.contains(permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        boolean asked = !toAsk.isEmpty() && context instanceof Activity;
        if (asked) {
            ActivityCompat.requestPermissions((Activity) context, toAsk.toArray(new String[0]), REQUEST_CODE);
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.onDenied(denied, !asked || toAsk.size() < denied.size());
        }
    }

    /** The permission's protection level as the system describes it, else from the lists above (install-time otherwise). */
    private int protection(String permission) {
        try {
            PermissionInfo info = context.getPackageManager().getPermissionInfo(permission, 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return info.getProtection();
            }
            return info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE;
        } catch (PackageManager.NameNotFoundException unknown) {
            if (RUNTIME.contains(permission)) {
                return PermissionInfo.PROTECTION_DANGEROUS;
            }
            return SPECIAL.contains(permission) ? PermissionInfo.PROTECTION_SIGNATURE : PermissionInfo.PROTECTION_NORMAL;
        }
    }

    /** The permissions the app's manifest asks for. */
    private List<String> declaredPermissions() {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            return info.requestedPermissions == null ? new ArrayList<>() : Arrays.asList(info.requestedPermissions);
        } catch (PackageManager.NameNotFoundException unknown) {
            return new ArrayList<>();
        }
    }
}
