/*
 * Receives the results that the WeChat SDK delivers back to the app and forwards them to
 * WeChatTool. On creation or a new intent, the shared IWXAPI parses the intent and calls onReq or
 * onResp. Payment results go to WeChatTool.PayFinish whatever their code. Successful logins are
 * packed as JSON for LoginFinish, and successful shares call ShareFinish. Other outcomes are only
 * logged, and the activity finishes after each callback.
 */
package zxqp.jiujiu.doudizhu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sean.wechat.WeChatTool;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 简  介：微信回调
 */

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Reassigned on every onCreate; onNewIntent relies on an earlier onCreate having set it.
	 */
	public static IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, WeChatTool.App_ID, false);
		// 处理微信传入的Intent
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq baseReq) {
		finish();
	}

	@Override
	public void onResp(BaseResp baseResp) {
		int result = baseResp.errCode;
		int type=baseResp.getType();
		Log.i("Unity", "onResp " + result+"   "+type);
		// Payment is checked before the error switch, so PayFinish also receives failure and
		// cancel codes.
		if(type==ConstantsAPI.COMMAND_PAY_BY_WX) {
			WeChatTool.PayFinish(result);
			WeChatTool.Log(result==BaseResp.ErrCode.ERR_OK?"支付成功！":"支付返回状态[ "+result+" ]");
		}else {
			switch (result) {
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				WeChatTool.Log("认证失败，没有权限！");
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				WeChatTool.Log("您已取消！");
				break;
			case BaseResp.ErrCode.ERR_OK:
	            // Login and share completions are reported only on ERR_OK; every other code is
	            // just logged.
	            switch (baseResp.getType()) {
	            case ConstantsAPI.COMMAND_SENDAUTH:
	                auth(baseResp);
	                break;
	            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
	            	WeChatTool.ShareFinish();
	                break;
	            default:
					WeChatTool.Log("未知类型! Type:"+type);
	            break;
	        }
				break;
			default:
				WeChatTool.Log("发生未知错误。Error:"+result);
				break;
			}
		}
		// Always finishing keeps this a transient screen that returns the user to the game.
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls return this one rather than the
		// launch intent.
		setIntent(intent);
		api.handleIntent(intent, this);
	}
	
	void auth(BaseResp baseResp){
		// The cast holds because auth is only called when the response type is COMMAND_SENDAUTH.
		SendAuth.Resp resp=(SendAuth.Resp)baseResp;
		JSONObject json=new JSONObject();
		try {
			json.put("code", resp.code);
			json.put("state", resp.state);
			json.put("country", resp.country);
			json.put("lang", resp.lang);
			WeChatTool.LoginFinish(json.toString());
		} catch (JSONException e) {
            Log.e("Unity", e.getMessage());
		}
	}

}
