// Stand-in for WeChat's SDK: its receiving side. The WeChat app's answer travels in the intent's
// extras under the keys below, which are this stand-in's own.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {
	public static final String EXTRA_REQUEST = "wx.request", EXTRA_TYPE = "wx.type",
			EXTRA_ERR_CODE = "wx.errCode", EXTRA_CODE = "wx.code", EXTRA_STATE = "wx.state",
			EXTRA_COUNTRY = "wx.country", EXTRA_LANG = "wx.lang";

	/**
	 * This stub ignores the context, app id and signature flag; the SDK's own factory keeps them
	 * for the handle it builds.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent.hasExtra(EXTRA_ERR_CODE)) {
					handler.onResp(response(intent));
					return true;
				}
				if (intent.hasExtra(EXTRA_REQUEST)) {
					handler.onReq(new BaseReq());
					return true;
				}
				return false;
			}
		};
	}

	private static BaseResp response(Intent intent) {
		int type = intent.getIntExtra(EXTRA_TYPE, 0);
		BaseResp resp;
		if (type == ConstantsAPI.COMMAND_SENDAUTH) {
			SendAuth.Resp auth = new SendAuth.Resp();
			auth.code = intent.getStringExtra(EXTRA_CODE);
			auth.state = intent.getStringExtra(EXTRA_STATE);
			auth.country = intent.getStringExtra(EXTRA_COUNTRY);
			auth.lang = intent.getStringExtra(EXTRA_LANG);
			resp = auth;
		} else
			resp = new BaseResp(type);
		resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
		return resp;
	}
}
