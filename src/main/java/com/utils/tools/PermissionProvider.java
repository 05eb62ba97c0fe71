/*
 * Asks Android only for those of the given permissions that are not granted yet, using the Unity
 * activity when the caller passes none.
 */
package com.utils.tools;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.pelnevex.unity.UnityActivityDelegate;

import java.util.ArrayList;
import java.util.List;

public class PermissionProvider {

    /**
     * 申请尚未授予的权限，全部已授予时不申请
     * @param activity 为null时使用Unity的Activity
     * @param requestCode 请求码
     * @param permissions 权限
     */
    public static void verifyPermissions(Activity activity, int requestCode, String[] permissions) {
        if (activity == null) {
            activity = UnityActivityDelegate.getActivity();
        }
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When everything is already granted, no dialog opens and no permission result follows.
        // requestCode comes back with the activity's permission result.
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }
}
