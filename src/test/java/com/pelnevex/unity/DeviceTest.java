/*
 * Robolectric tests of the device helpers reached through UnityActivityDelegate and DeviceInfo:
 * the permission listing, the device id hash, emulator detection, the phone-state request, the
 * clipboard and the file folder. Each test starts the app afresh through Game.start and checks
 * what reached the game, through Game.received or the shadow activity.
 */
package com.pelnevex.unity;

import android.Manifest;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.utils.tools.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    @Test
    public void permissionsAreSentWithTheirLabelsAndGroups() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The group and the permission are registered with the shadow package manager, so their
        // labels and descriptions can be looked up by name.
        PermissionGroupInfo group = new PermissionGroupInfo();
        group.name = "android.permission-group.PHONE";
        group.nonLocalizedLabel = "Phone";
        group.nonLocalizedDescription = "make and manage phone calls";
        shadowOf(app.getPackageManager()).addPermissionGroupInfo(group);
        PermissionInfo phone = new PermissionInfo();
        phone.name = Manifest.permission.READ_PHONE_STATE;
        phone.group = group.name;
        phone.nonLocalizedLabel = "read phone status";
        phone.nonLocalizedDescription = "Allows the app to read the phone's state.";
        shadowOf(app.getPackageManager()).addPermissionInfo(phone);

        // Started without a listener, since GetAllPermission answers by sending to the game, not
        // through a return value.
        Game.start(null);
        // One message is expected. Each entry gives the name, label, description, group label and
        // group description, each on its own line, and a blank line ends the entry.
        new UnityActivityDelegate().GetAllPermission();
        // INTERNET is requested too, but its info is unknown: it is left out.
        assertEquals(Collections.singletonList("GameObject.GetAllPermissions android.permission.READ_PHONE_STATE\n"
                + "read phone status\nAllows the app to read the phone's state.\nPhone\nmake and manage phone calls\n\n"),
                Game.received());
    }

    @Test
    public void udidIsTheUpperCaseMd5OfAndroidIdAndSerial() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // SERIAL is a static final field of Build, so it is set by reflection.
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "SER42");
        Game.start(null);
        // md5("a1b2c3SER42")
        assertEquals("1C3B6894F59BDA7AEA517AE62657F13F", UnityActivityDelegate.getSysUdid());
    }

    @Test
    public void emulatorIsToldFromBuildAndOneInstanceIsNotASecond() throws Exception {
        Game.start(null);
        // A plain Robolectric Build is not taken for an emulator.
        assertFalse(UnityActivityDelegate.IsEmulator());
        assertFalse(DeviceInfo.m_isMulInstance);

        // A fingerprint starting with "generic" should be taken for an emulator. The app is
        // started again before asking.
        ShadowBuild.setFingerprint("generic/sdk_gphone64_x86_64/emu64x:14/UE1A/1:userdebug/dev-keys");
        Game.start(null);
        assertTrue(UnityActivityDelegate.IsEmulator());
        assertFalse(DeviceInfo.m_isMulInstance);
    }

    @Test
    public void phoneStateIsAskedForOnlyWhenNotGranted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front, so starting the app requests nothing.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        CustomActivity activity = Game.start(null);
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // Revoked afterwards. CheckDeviceID then asks for exactly that permission, with code 10.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        DeviceInfo.CheckDeviceID();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(10, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);

        // the system recreates the activity: the next request goes to the new one
        CustomActivity recreated = Robolectric.buildActivity(CustomActivity.class).setup().get();
        // The request is expected on the recreated activity, not on the one from Game.start.
        DeviceInfo.CheckDeviceID();
        assertEquals(10, shadowOf(recreated).getLastRequestedPermission().requestCode);
    }

    @Test
    public void clipboardGivesBackTextOnly() throws Exception {
        CustomActivity activity = Game.start(null);
        UnityActivityDelegate.copyTextToClipboard("invite-code 77");
        assertEquals("invite-code 77", UnityActivityDelegate.pasteTextFromClipboard());

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // A raw-URI clip has no text, so pasting gives the string "null", not a Java null.
        clipboard.setPrimaryClip(ClipData.newRawUri("link", Uri.parse("content://x/1")));
        assertEquals("null", UnityActivityDelegate.pasteTextFromClipboard());
    }

    @Test
    public void filePathFolderIsMade() {
        // The folder is expected to exist on return, and the path to end with the given name.
        String dir = DeviceInfo.getFilePath(RuntimeEnvironment.getApplication(), "heads");
        assertTrue(dir.endsWith("heads"));
        assertTrue(new File(dir).isDirectory());
    }
}
