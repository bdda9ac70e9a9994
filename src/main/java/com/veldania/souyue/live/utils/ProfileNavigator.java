package com.veldania.souyue.live.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks on the device before the room uses it.
 */
public final class ProfileNavigator {

    /** Whether the app may open the camera. */
    public static boolean canOpenCamera(Context context) {
        // This only checks the permission and never asks for it. Callers must request it when the
        // result is false.
        return context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }
}
