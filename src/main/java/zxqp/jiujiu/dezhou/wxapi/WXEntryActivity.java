/*
 * Activity the WeChat SDK starts with its results. onCreate and onNewIntent pass the incoming
 * intent to the SDK, which calls back onReq or onResp. onResp sends pay, login and share results
 * on to WeChatTool and then closes the activity.
 */
package zxqp.jiujiu.dezhou.wxapi;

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

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	public static IWXAPI api;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored in a static field and replaced each time the activity is created; onNewIntent
		// relies on it being set here first.
		api = WXAPIFactory.createWXAPI(this, WeChatTool.App_ID, false);
		api.handleIntent(getIntent(), this);
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req) {
		// Requests coming from WeChat are not handled; the activity just closes.
		finish();
	}

	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	@Override
	public void onResp(BaseResp resp) {
		int code = resp.errCode;
		int type = resp.getType();

		Log.i("Unity", "onResp " + code + "   "+ type);

		// Payments are reported with any result code, unlike the other kinds, which reach
		// WeChatTool only on ERR_OK.
		if(type == ConstantsAPI.COMMAND_PAY_BY_WX){
			WeChatTool.PayFinish(code);
			WeChatTool.Log(code==BaseResp.ErrCode.ERR_OK?"支付成功！":"支付返回状态[ "+code + " ]");
		}else{
			switch (code) {
			case BaseResp.ErrCode.ERR_AUTH_DENIED: //-4
				WeChatTool.Log("认证失败，没有权限！");
				break;
			case BaseResp.ErrCode.ERR_OK: {	//0
				switch (resp.getType()) {
				case ConstantsAPI.COMMAND_SENDAUTH:
					auth(resp); break;
				case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
					WeChatTool.ShareFinish(); break;
				default:
					WeChatTool.Log("未知类型! Type:"+type);
				}
			}
			break;
			case BaseResp.ErrCode.ERR_USER_CANCEL: //-2
				WeChatTool.Log("您已取消！");
				break;
			default:
				WeChatTool.Log("发生未知错误。Error:"+code);
				break;
			}
		}


		// Every path ends here, so the activity closes after each response.
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent in step with the newest intent.
		setIntent(intent);
		api.handleIntent(intent, this);
	}
	
	
	void auth(BaseResp resp){
		// The cast holds only because auth is reached just for COMMAND_SENDAUTH responses.
		SendAuth.Resp res = (SendAuth.Resp) resp;

		JSONObject response = new JSONObject();

		try {
			// A null field is left out of the JSON; LoginFinish gets text such as
			// {"code":"…","state":"…"}.
			response.put("code", res.code);
			response.put("state", res.state);
			response.put("country", res.country);
			response.put("lang", res.lang);

			WeChatTool.LoginFinish(response.toString());
		} catch (JSONException e) {
			// On failure LoginFinish is not called.
			Log.e("Unity", e.getMessage());
		}
	}
}
