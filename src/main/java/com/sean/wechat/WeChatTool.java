package com.sean.wechat;

import com.unity3d.player.UnityPlayer;

/**
 * Hands WeChat's results back to Unity, each to a method of one receiver object.
 */
public class WeChatTool {
	/** The WeChat app id; Unity sets it before it uses WeChat. */
	public static String App_ID;
	/** The Unity object that receives the results. */
	private static final String UNITY_OBJECT = "WeChatTool";

	public static void LoginFinish(String json) {
		UnityPlayer.UnitySendMessage(UNITY_OBJECT, "LoginFinish", json);
	}

	public static void PayFinish(int code) {
		UnityPlayer.UnitySendMessage(UNITY_OBJECT, "PayFinish", String.valueOf(code));
	}

	public static void ShareFinish() {
		UnityPlayer.UnitySendMessage(UNITY_OBJECT, "ShareFinish", "");
	}

	public static void Log(String msg) {
		android.util.Log.i("Unity", msg);
	}
}
