// Stand-in for Unity's com.unity3d.player.UnityPlayer, the host that loads this plugin: only the
// members the plugin uses.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
	/** The activity Unity runs in; the host sets it. */
	public static Activity currentActivity;

	/** Reports each message to a C# object's method as one line on System.out. */
	public static void UnitySendMessage(String gameObject, String method, String message) {
		System.out.println("UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
	}
}
