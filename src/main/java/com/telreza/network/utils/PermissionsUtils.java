/*
 * Checks a set of runtime permissions through a lazily created singleton. chekPermissions collects
 * the permissions not yet granted. If none are missing it calls passPermissons at once. Otherwise
 * it asks the system for only the missing ones with request code 100, and the answer arrives later
 * in the activity's onRequestPermissionsResult.
 */
package com.telreza.network.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 6.0动态权限
 */
public class PermissionsUtils {
    private static final int REQUEST_CODE = 100;
    private static PermissionsUtils mInstance;

    private PermissionsUtils() {
    }

    public static synchronized PermissionsUtils getInstance() {
        if (mInstance == null) {
            mInstance = new PermissionsUtils();
        }
        return mInstance;
    }

    /**
     * 全部已授权时回调passPermissons，否则申请未授权的权限
     */
    public void chekPermissions(Activity context, String[] permissions, IPermissionsResult permissionsResult) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // An empty permissions array counts as all granted.
        if (denied.isEmpty()) {
            permissionsResult.passPermissons();
        } else {
            ActivityCompat.requestPermissions(context, denied.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public interface IPermissionsResult {
        void passPermissons();

        void forbitPermissons();
    }
}
