/*
 * Checks how both games' WeChat entry activities pass the WeChat app's answers on to Unity. Each
 * answer is an intent built from the factory's extras. deliver starts the activity with it,
 * requires that the activity finishes at once, and returns what UnityPlayer.UnitySendMessage
 * printed into the StdOut rule. Outcomes Unity is not told about are checked through the last log
 * line under the tag Unity.
 */
package zxqp.jiujiu;

import static com.tencent.mm.sdk.constants.ConstantsAPI.*;
import static com.tencent.mm.sdk.modelbase.BaseResp.ErrCode.*;
import static com.tencent.mm.sdk.openapi.WXAPIFactory.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import unity.plugins.StdOut;

/** Each case runs through both apps' activities, as the WeChat app starts them. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
	private static final List<Class<? extends Activity>> APPS = List.of(
			zxqp.jiujiu.doudizhu.wxapi.WXEntryActivity.class, zxqp.jiujiu.dezhou.wxapi.WXEntryActivity.class);

	@Rule
	public StdOut out = new StdOut();

	private static Intent answer(int type, int errCode) {
		return new Intent().putExtra(EXTRA_TYPE, type).putExtra(EXTRA_ERR_CODE, errCode);
	}

	/** Starts the activity with the intent, checks that it finished, and gives what reached Unity. */
	private String deliver(Class<? extends Activity> app, Intent intent) {
		// create() alone must deliver the answer and finish the activity; take() also clears the
		// captured text, so each delivery is compared on its own.
		assertTrue(Robolectric.buildActivity(app, intent).create().get().isFinishing());
		return out.take();
	}

	private static String lastLog() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
		// ShadowLog keeps every line logged so far, so only the newest one belongs to the answer
		// just delivered.
		return logs.get(logs.size() - 1).msg;
	}

	@Test
	public void loginSuccessSendsTheAuthJson() {
		// A successful login sends the four auth fields to LoginFinish as one JSON object, in the
		// order code, state, country, lang.
		for (Class<? extends Activity> app : APPS)
			assertEquals("UnitySendMessage WeChatTool.LoginFinish("
					+ "{\"code\":\"c1\",\"state\":\"s1\",\"country\":\"CN\",\"lang\":\"zh_CN\"})\n",
					deliver(app, answer(COMMAND_SENDAUTH, ERR_OK).putExtra(EXTRA_CODE, "c1")
							.putExtra(EXTRA_STATE, "s1").putExtra(EXTRA_COUNTRY, "CN").putExtra(EXTRA_LANG, "zh_CN")));
	}

	@Test
	public void shareSuccessSendsShareFinish() {
		for (Class<? extends Activity> app : APPS)
			assertEquals("UnitySendMessage WeChatTool.ShareFinish()\n",
					deliver(app, answer(COMMAND_SENDMESSAGE_TO_WX, ERR_OK)));
	}

	@Test
	public void paymentSendsEveryCode() {
		// Any payment code, whether success, cancel or -1, goes to PayFinish unchanged.
		for (Class<? extends Activity> app : APPS)
			for (int code : new int[] {ERR_OK, ERR_USER_CANCEL, -1})
				assertEquals("UnitySendMessage WeChatTool.PayFinish(" + code + ")\n",
						deliver(app, answer(COMMAND_PAY_BY_WX, code)));
	}

	@Test
	public void errorsAndUnknownTypesAreOnlyLogged() {
		// Each row is a type, an error code and the log line expected. Denied and unknown-error
		// logins, a cancelled share and the unknown type 99 send nothing to Unity.
		Object[][] answers = {{COMMAND_SENDAUTH, ERR_AUTH_DENIED, "认证失败，没有权限！"},
				{COMMAND_SENDMESSAGE_TO_WX, ERR_USER_CANCEL, "您已取消！"},
				{COMMAND_SENDAUTH, -1, "发生未知错误。Error:-1"}, {99, ERR_OK, "未知类型! Type:99"}};
		for (Class<? extends Activity> app : APPS)
			for (Object[] a : answers) {
				assertEquals("", deliver(app, answer((Integer) a[0], (Integer) a[1])));
				assertEquals(a[2], lastLog());
			}
	}

	@Test
	public void requestFinishesAndANewIntentIsHandled() {
		for (Class<? extends Activity> app : APPS) {
			ActivityController<? extends Activity> controller =
					Robolectric.buildActivity(app, new Intent().putExtra(EXTRA_REQUEST, true)).create();
			assertTrue(controller.get().isFinishing());
			controller.newIntent(answer(COMMAND_SENDMESSAGE_TO_WX, ERR_OK));
			assertEquals("UnitySendMessage WeChatTool.ShareFinish()\n", out.take());
		}
	}
}
