package com.valvifen.project.welldoptt.c;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.valvifen.project.welldoptt.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    private static boolean needsRuntimePermission() {
        int v = Build.VERSION.SDK_INT;
        Log.d("lww", "version:"+v);
        return v >= Build.VERSION_CODES.M;
    }

    /**
     * Returns null, not an empty list, both below Android M and when everything is granted.
     * Callers must check for null.
     */
    public static List<String> getDeniedPermissions(@NonNull Activity activity,
                                                    String... permissions) {
        if (!needsRuntimePermission()) {
            return null;
        }

        List<String> deniedPermission = new ArrayList<String>();

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                deniedPermission.add(permission);
            }
        }

        if (!deniedPermission.isEmpty()) {
            return deniedPermission;
        }

        return null;
    }


    public static boolean hasPermissions(@NonNull Activity activity,
                                         @NonNull String... permissions) {

        if (!needsRuntimePermission()) {
            return true;
        }

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    public static boolean shouldShowRationale(@NonNull Activity activity,
                                              @NonNull String... permissions) {
        if (!needsRuntimePermission()) {
            return false;
        }

        // Cannot return null here: the early return rules out pre-M, and the only caller,
        // MainActivity.onRequestPermissionsResult, asks after a denial. A call with all permissions
        // granted would throw NullPointerException on the loop below.
        List<String> deniedPermission = getDeniedPermissions(activity, permissions);

        for (String permission : deniedPermission) {
            if (ContextCompat.checkSelfPermission(activity, permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    return true;
                }
            }
        }
        return false;
    }


    public static void openAppSettings(@NonNull Activity activity, int requestCode) {
        Toast.makeText(activity,R.string.permission_detail,Toast.LENGTH_LONG).show();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * Returns true only when nothing needs asking. Otherwise it requests the denied permissions,
     * even after an earlier denial, and the result arrives later under requestCode. A denial for
     * good comes back refused at once, with no rationale to show: the caller then sends the user
     * to app settings.
     */
    public static boolean checkAndRequest(@NonNull Activity activity, int requestCode,
                                          String... permissions) {

        if (!needsRuntimePermission()) {
            return true;
        }

        if (!hasPermissions(activity, permissions)) {
            Log.d("lww","not permission");
            List<String> deniedPermissions =
                    getDeniedPermissions(activity, permissions);

            if (deniedPermissions != null) {
                String[] deniedPermissionsArr = deniedPermissions.toArray(
                        new String[deniedPermissions.size()]);

                ActivityCompat.requestPermissions(activity, deniedPermissionsArr, requestCode);
            }

            return false;
        } else {
            return true;
        }
    }
}
