/*
 * Hosts the Unity player and registers itself in a static field so that static code can reach the
 * current activity. New intents are repackaged as FCM receive intents for Firebase's forwarding
 * service. Activity results go first to GoogleUtil and then to one optional listener, which also
 * receives head-image selections.
 */
package com.pelnevex.unity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.messaging.MessageForwardingService;
import com.unity3d.player.UnityPlayerActivity;
import com.utils.google.GoogleUtil;

public class CustomActivity extends UnityPlayerActivity
{
	/**
	 * Set in onCreate and read by UnityActivityDelegate.getActivity; it stays null until the first
	 * activity has been created.
	 */
	private static CustomActivity m_unityActivity = null;
	private ExActivityListener listener;
	 // 获取Activity实例
    public static CustomActivity getActivity() { return m_unityActivity; }

	@Override
	protected void onNewIntent(Intent intent)
	{
		//handle FCM
		Intent msg_intent = new Intent (this, MessageForwardingService.class);
		// The extras and data are copied from the incoming intent so the forwarding service gets
		// the original message payload.
		msg_intent.setAction ("com.google.android.c2dm.intent.RECEIVE");
		msg_intent.putExtras (intent);
		msg_intent.setData (intent.getData ());
		startService (msg_intent);
        
	}

	@Override
	protected void onCreate(Bundle bundle){
        
		// 先释放已存在的UnityPlayer
		if (mUnityPlayer != null) {
		    mUnityPlayer.quit();
		    mUnityPlayer = null;
		}
		super.onCreate(bundle);
		// Registered only after super.onCreate has returned.
		m_unityActivity = this;

	}


	/**
	 * 保存Activity监听
	 * @param listener 监听
	 */
	public void setListener(ExActivityListener listener){
		Log.v("Unity", "setListener(1)!------------");
		this.listener = listener;
	}
	/**
	 * 获取返回消息
	 * @param requestCode 请求码
	 * @param resultCode 结果码
	 * @param data 数据
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// GoogleUtil gets the first chance at every result; a true return means it consumed the
		// result and the listener is skipped.
		if (GoogleUtil.onActivityResult(requestCode, resultCode, data)){
			return;
		}
		// Only one listener is held, and setListener replaces any earlier one; with none set,
		// results are dropped.
		if (listener != null){
			listener.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onSelectHeadImg(BytesWrapper bytesWrapper){
		if(listener != null){
			listener.onSelectHeadImg(bytesWrapper);
		}
	}
}
