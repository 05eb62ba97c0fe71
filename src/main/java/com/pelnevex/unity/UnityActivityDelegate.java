/*
 * Gives Unity static entry points to device-info, clipboard, Google sign-in, Google Play billing,
 * review and photo helpers, and sends replies back to Unity through UnitySendMessage. init must
 * run after CustomActivity.onCreate, because it hands the current activity to each helper. Several
 * methods read the activity through getActivity, which re-reads CustomActivity's static field on
 * every call. Replies reach Unity by reflection, so a failed lookup or call makes UnitySendMessage
 * return false instead of throwing.
 */
package com.pelnevex.unity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;

import com.utils.google.GooglePlayHelp;
import com.utils.google.GoogleUtil;
import com.utils.tools.ClipboardTools;
import com.utils.tools.DeviceInfo;
import com.utils.uploadpic.ControlSelectedPic;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 针对UnityActivity功能的封装类
 */
public class UnityActivityDelegate
{
    /**
     * Refreshed on each getActivity() call, so an activity that the system recreated replaces the
     * destroyed one.
     */
    private static CustomActivity m_unityActivity = null;
    /**
     * If this runs before any CustomActivity exists, each helper receives null.
     */
    void init()
    {
    	CustomActivity activity = getActivity();
    	DeviceInfo.init(activity);
    	ClipboardTools.init(activity);
		GoogleUtil.init(activity);
		GooglePlayHelp.init(activity);
    }
    public static CustomActivity getActivity()
    {
        m_unityActivity = CustomActivity.getActivity();
        return m_unityActivity;
    }
    
    /**
     * Finds the static UnityPlayer.UnitySendMessage(String, String, String) by reflection and
     * calls it; the class object is passed as the target, which static methods ignore. It returns
     * true only when the call completes, and any of the four caught failures returns false. For
     * example, onCoderReturn("42") becomes the call UnitySendMessage("GameObject", "OnCodeReturn",
     * "42").
     */
    public static boolean UnitySendMessage(String fullGameObjName, String methodName, String content)
	{
		Class unityPlayerClass;
		try
		{
			unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
			Method sendMessage = unityPlayerClass.getMethod("UnitySendMessage", String.class, String.class, String.class);
			sendMessage.invoke(unityPlayerClass, fullGameObjName, methodName, content);
			return true;
		} catch (ClassNotFoundException e)
		{ }
		catch (NoSuchMethodException e)
		{ }
		catch (IllegalAccessException e)
		{ }
		catch (InvocationTargetException e)
		{ }
		return false;
	}
	
	/**
	 * Builds one text block per requested permission: name, label, description, group label and
	 * group description on separate lines, with a blank line between blocks. The whole text is
	 * sent to the "GetAllPermissions" method on "GameObject".
	 */
	public void GetAllPermission() {
        StringBuffer stringBuffer = new StringBuffer();
        PackageManager pm = getActivity().getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // m_unityActivity here is the value just refreshed by the getActivity call two lines
            // above.
            packageInfo = pm.getPackageInfo(
                    m_unityActivity.getBaseContext().getPackageName(),
                    PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String[] reqPermissions = packageInfo.requestedPermissions;

        for (String permission : reqPermissions) {
            PermissionInfo permissionInfo;
            // A permission or group that throws NameNotFoundException is left out of the text, and
            // the loop goes on with the next permission.
            try {
                permissionInfo = pm.getPermissionInfo(permission, 0);
                PermissionGroupInfo permissionGroupInfo = pm.getPermissionGroupInfo(
                        permissionInfo.group, 0);
                stringBuffer.append(permission).append('\n').append(permissionInfo.loadLabel(pm)).append('\n').append(permissionInfo.loadDescription(pm))
                        .append("\n").append(permissionGroupInfo.loadLabel(pm)).append('\n')
                        .append(permissionGroupInfo.loadDescription(pm)).append("\n\n");
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        CollectPermissions("GetAllPermissions", stringBuffer.toString());
    }

    public static void onCoderReturn(String code)
	{
		UnitySendMessage("GameObject", "OnCodeReturn", code);
	}

	/**
	 * The target is always the Unity object named "GameObject"; only the method name varies.
	 */
	public static void CollectPermissions(String methodName, String content)
	{
		UnitySendMessage("GameObject", methodName, content);
	}

	public static void Alipay(String priceStr) {
    }

	public static void InitWechat() {
    }

	public static void WechatShare(String url, String title, String text, String photoPath) {
    }

    public static void WechatPay(String appid, String partnerid, String prepayid, String noncestr, String timestamp, String sign) {
    }

    public static void WechatLogin() {
    }

	public static String getSysUdid()
	{
		return DeviceInfo.getSysUdid();
	}

	public static void copyTextToClipboard(String text)
	{
		ClipboardTools.copyTextToClipboard(text);
	}

	public static String pasteTextFromClipboard()
	{
		return ClipboardTools.pasteTextFromClipboard();
	}

	public static void takePhotoUpload()
	{
		ControlSelectedPic.takePhoto(getActivity());
	}

	public static void pickPhotoUpload()
	{
		ControlSelectedPic.pickPhoto(getActivity());
	}

	public static boolean CheckGooglePlayServicesAvailable(boolean show)
	{
		return GoogleUtil.CheckGooglePlayServicesAvailable(show);
	}

	public static void GoogleLogin(int type)
	{
		GoogleUtil.GoogleLogin(type);
	}
	
	public static void SwitchAccount(int type)
	{
		GoogleUtil.SwitchAccount(type);
	}

	//google pay
	public static void RequestProductData(String[] products)
	{
		GooglePlayHelp.Instance().Start(products);
	}

	public static void GoogleBuy(String product)
	{
		GooglePlayHelp.Instance().Buy(product);
	}

	public static void ConfirmTransactionCompleted(String product)
	{
		GooglePlayHelp.Instance().ConsumeAsync(product);
	}

	public static void CheckUnfinishedTransactions()
	{
		GooglePlayHelp.Instance().queryPurchaseHistoryAsync();
	}

	public static void GoogleRequestReview()
	{
		GoogleUtil.RequestReview();
	}

	/**
	 * Reads DeviceInfo's static field directly, so it returns whatever that field holds at call
	 * time.
	 */
	public static boolean IsEmulator()
	{
		return DeviceInfo.m_isEmulator;
	}
}
