// Stand-in for WeChat's SDK: the app's handle on WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
	/** Hands the WeChat app's answer or request in the intent to the handler; false when it has neither. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
