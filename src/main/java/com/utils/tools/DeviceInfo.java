/*
 * Collects device details at startup. init stores the activity and builds the single DeviceInfo
 * instance, which reads OS and model strings, derives an MD5 UDID and fetches the telephony device
 * ID. init then runs the multi-instance and emulator checks and stores the results in public
 * static flags. Everything reads the static activity, so init must be called first, and getSysUdid
 * before init throws NullPointerException.
 */
package com.utils.tools;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

import com.lahm.library.EasyProtectorLib;
import com.lahm.library.VirtualApkCheckUtil;
import com.utils.network.NetTools;

import java.io.File;

public class DeviceInfo {

    private final static boolean DEBUG_PHONE_INFO = true;
    private static String m_deviceID = "";
    private static String m_IMEI = "";

    private String m_osVersion = "";
    private String m_deviceVersion = "";
    private String m_macAddress = "";
    private String m_udid = "";
    private String m_androidID = "";

    private static final String TAG = "DeviceInfo";
    private static Activity m_unityActivity;
    private static DeviceInfo mDeviceInfo;
    public static boolean m_isMulInstance = false; // 是否多开
    public static boolean m_isEmulator = false; // 模拟器

    /**
     * The activity argument is ignored; initialization reads the static m_unityActivity, which
     * init sets just before calling this constructor.
     */
    public DeviceInfo(Activity activity) {
        initSelf();
    }

    public static void init(Activity unityPlayerActivity) {

        m_unityActivity = unityPlayerActivity;
        mDeviceInfo = new DeviceInfo(unityPlayerActivity);


        // 判断是否多开
        m_isMulInstance = VirtualApkCheckUtil.getSingleInstance().checkByCreateLocalServerSocket(m_unityActivity.getPackageName(), null);
        // 判断是否模拟器
        try {
            // Any exception from the emulator check is swallowed, leaving m_isEmulator at its
            // previous value, false by default.
            m_isEmulator = EasyProtectorLib.checkIsRunningInEmulator(m_unityActivity.getApplicationContext(), null);
        } catch (Exception e) {
        }
    }

    private void initSelf() {
        initPhoneInfo();
    }

    private void initPhoneInfo() {
        if (DEBUG_PHONE_INFO) {
            // Example: release 10 on API 29 gives 10_SDK_29. The device string joins brand, model
            // and product with underscores.
            m_osVersion = String.format("%s_SDK_%d",
                    android.os.Build.VERSION.RELEASE,
                    android.os.Build.VERSION.SDK_INT);
            m_deviceVersion = String.format("%s_%s_%s",
                    android.os.Build.BRAND,
                    android.os.Build.MODEL,
                    android.os.Build.PRODUCT);
            m_androidID = Settings.Secure.getString(m_unityActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
            // The UDID is the uppercase 32-character MD5 hex of the Android ID followed by the
            // serial. A null Android ID concatenates as the text null, so a hash is still
            // produced.
            m_udid = NetTools.md5Encode(m_androidID + android.os.Build.SERIAL);
            CheckDeviceID();

            DebugTools.LogVerbose(TAG, String.format("osVersion: %s", m_osVersion));
            DebugTools.LogVerbose(TAG, String.format("deviceVersion: %s", m_deviceVersion));
            DebugTools.LogVerbose(TAG, String.format("Mac Address: %s", m_macAddress));
            DebugTools.LogVerbose(TAG, String.format("UDID: %s", m_udid));
            DebugTools.LogVerbose(TAG, String.format("CPU_ABI: %s", Build.CPU_ABI));
            DebugTools.LogVerbose(TAG, String.format("CPU_ABI2: %s", Build.CPU_ABI2));
        }
    }

    public static void CheckDeviceID(){
        String deviceID = "";
        try{
            TelephonyManager telephonyManager = (TelephonyManager) m_unityActivity.getSystemService(Context.TELEPHONY_SERVICE);
            // From API 23, READ_PHONE_STATE is a runtime permission. Without it, or if the read
            // throws, a permission request with code 10 is posted to the UI thread and the device
            // ID stays empty, since this method does not run again by itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                if (ActivityCompat.checkSelfPermission(m_unityActivity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    try{
                        deviceID = telephonyManager.getDeviceId();
                    }
                    catch(Exception e){
                        m_unityActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PermissionProvider.verifyPermissions(null, 10, new String[]{Manifest.permission.READ_PHONE_STATE});
                            }
                        });
                    }
                }
                else{
                    m_unityActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PermissionProvider.verifyPermissions(null, 10, new String[]{Manifest.permission.READ_PHONE_STATE});
                        }
                    });
                }
            }
            else {
                // granted at install before Android 6.0
                deviceID = telephonyManager.getDeviceId();
            }

            // A null device ID is stored as empty, so these fields never hold null. An exception
            // elsewhere keeps whatever value deviceID had reached.
            if(deviceID == null){
                deviceID = "";
            }
        }
        catch(Exception ex){
            System.out.print(ex.toString());
        }

        m_deviceID = deviceID;
        // m_IMEI always mirrors the device ID.
        m_IMEI = m_deviceID;
    }

    public static String getSysUdid() {
        return mDeviceInfo.m_udid;
    }

    public static String getFilePath(Context context, String fileName) {
        String dir;
        // The app-specific external directory is used when storage is mounted or not removable,
        // otherwise the internal files directory. fileName names a subdirectory, which is created
        // if absent, and the directory path is returned.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            dir = context.getExternalFilesDir(fileName).getAbsolutePath();
        } else {
            dir = context.getFilesDir() + File.separator + fileName;
        }
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dir;
    }
}
