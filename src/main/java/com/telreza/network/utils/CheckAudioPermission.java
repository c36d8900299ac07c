/*
 * Two independent checks: whether RECORD_AUDIO is granted, and whether the camera can be opened.
 */
package com.telreza.network.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.v4.content.ContextCompat;

/**
 * 录音、摄像头权限检查
 */
public class CheckAudioPermission {
    public static boolean isHasPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 能打开摄像头即视为可用
     */
    public static boolean isCameraUseable() {
        try {
            // Opening and at once releasing the camera is the test. A null from Camera.open on a
            // device without a back camera, or any exception, makes the method return false.
            Camera camera = Camera.open();
            camera.release();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
