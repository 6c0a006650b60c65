/*
 * Drives the plugin once in a fixed order under Robolectric, so each step can rely on what an
 * earlier one left behind. The test first makes a live activity the UnityPlayer.currentActivity,
 * then sets storage, battery, Wi-Fi, cell and SIM through shadows and sticky broadcasts. The
 * recording steps share one clip path and the MediaRecordHelper singleton, so starting, stopping,
 * playing and cancelling see each other's effects. The run ends with the WeChat answers fed to
 * both entry activities, with WeChatTool.App_ID set before either starts.
 */
package unity.plugins;

import static com.tencent.mm.sdk.constants.ConstantsAPI.*;
import static com.tencent.mm.sdk.modelbase.BaseResp.ErrCode.*;
import static com.tencent.mm.sdk.openapi.WXAPIFactory.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.sean.wechat.WeChatTool;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import unity.plugins.androidnative.AudioFileFunc;
import unity.plugins.androidnative.MediaRecordHelper;
import unity.plugins.androidnative.PhoneState;
import unity.plugins.callback.DelegateCShare;
import unity.plugins.callback.NativeCallBack;

/**
 * The start: does Unity's part (and the device's, where Robolectric needs it), calls each method as
 * Unity would and prints what came back. Run: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
	/**
	 * Builds one output line as "call -> result"; string concatenation turns a null result into
	 * the word null.
	 */
	private static void print(String call, Object result) {
		System.out.println(call + " -> " + result);
	}

	/** The WeChat app's answer of the given type and error code. */
	private static Intent answer(int type, int errCode) {
		// Carries only the type and error-code extras; the factory's handle sees EXTRA_ERR_CODE
		// and treats the intent as an answer, not a request.
		return new Intent().putExtra(EXTRA_TYPE, type).putExtra(EXTRA_ERR_CODE, errCode);
	}

	@Test
	public void run() throws Exception {
		// setup() takes the activity through create, start and resume, so it is live before the
		// plugin gets it as the current activity.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = activity;
		// The device's part.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Sticky, so a later registration for ACTION_BATTERY_CHANGED gets this intent back at
		// once; the battery calls below read charging and 76 from it.
		activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
				.putExtra(BatteryManager.EXTRA_LEVEL, 76));
		// Robolectric turns this share into a level out of however many levels the caller asks
		// for.
		ShadowWifiManager.setSignalLevelInPercent(0.75f);
		ShadowTelephonyManager telephony = shadowOf(activity.getSystemService(TelephonyManager.class));
		// Replaces the cell list the telephony service reports with one GSM cell at RSSI -90.
		telephony.setAllCellInfo(List.of(CellInfoGsmBuilder.newBuilder()
				.setCellSignalStrength(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-90).build()).build()));
		// CheckSIM returns this operator string as set, as PhoneStateTest checks with another
		// value.
		telephony.setSimOperator("46000");

		// Recording, playing, files.
		MediaRecordHelper recorder = MediaRecordHelper.getInstance();
		// Lies on the external storage marked mounted above.
		String clip = new File(Environment.getExternalStorageDirectory(), "voice.amr").getPath();
		print("StartRecord(" + clip + ")", recorder.StartRecord(clip));
		// A second start while the first still records gives the code for a recording already
		// under way; the first recording goes on.
		print("StartRecord again", recorder.StartRecord(clip));
		print("isRecording", recorder.isRecording());
		// The microphone's part: 2.5 s of sound land in the file.
		Files.write(new File(clip).toPath(), new byte[1234]);
		// ShadowMediaPlayer knows a path's duration only once registered: 2500 ms here, with no
		// preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(2500, 0));
		// The 1234 bytes written above are what getRecordFileSize prints next.
		print("StopRecord", recorder.StopRecord());
		print("getRecordFileSize", recorder.getRecordFileSize());
		print("isRecorded", recorder.isRecorded());
		// 2500 ms is kept; MediaRecordHelperTest shows that a clip under 1000 ms gives 0 and is
		// deleted.
		print("getAudioLength", MediaRecordHelper.getAudioLength(clip));
		print("Play", MediaRecordHelper.Play(clip));
		// Play while a clip still plays returns false; Stop frees the player, so the next Play
		// succeeds, as MediaRecordHelperTest also expects.
		print("Play while playing", MediaRecordHelper.Play(clip));
		MediaRecordHelper.Stop();
		print("Play after Stop", MediaRecordHelper.Play(clip));
		MediaRecordHelper.Stop();
		// Cancelling deletes the clip, so getFileSize then gives -1 and getAudioLength on the
		// missing file gives 0.
		recorder.StartRecord(clip);
		recorder.CancelRecord();
		print("CancelRecord, then getFileSize", AudioFileFunc.getFileSize(clip));
		print("getAudioLength(missing)", MediaRecordHelper.getAudioLength(clip));
		// True here, since MEDIA_MOUNTED was set at the start.
		print("isSdcardExit", AudioFileFunc.isSdcardExit());

		// The phone's state.
		print("BatteryState", PhoneState.BatteryState());
		// BatteryState above maps the charging status to 1, and this gives the raw 76, as
		// PhoneStateTest expects for its own values.
		print("BatteryLevel", PhoneState.BatteryLevel());
		print("GetWIFISignalStrength(5)", PhoneState.GetWIFISignalStrength(5));
		print("GetTeleSignalStrength", PhoneState.GetTeleSignalStrength());
		print("CheckSIM", PhoneState.CheckSIM());

		// C# delegates, through the stand-in for libNativeCpp.
		Object[] values = {null, 42, 0.25f, "hello", new byte[] {7, 8, 9}};
		// Each type gets the value at its ordinal and the pointer 100 plus that ordinal, so the
		// type with ordinal 2 gets 102 and 0.25f. The array must stay in step with the enum, and a
		// sixth type would run past its five entries.
		for (DelegateCShare type : DelegateCShare.values())
			NativeCallBack.CallDelegateCShare(type, 100 + type.ordinal(), values[type.ordinal()]);

		// The WeChat app answers each app's activity; payments come back unpaid.
		WeChatTool.App_ID = "wx-example";
		// Both games' entry activities get the same four answers in turn: a login with its auth
		// fields, a share success, a payment with code -1 and a cancelled login.
		for (Class<? extends Activity> app : List.of(zxqp.jiujiu.doudizhu.wxapi.WXEntryActivity.class,
				zxqp.jiujiu.dezhou.wxapi.WXEntryActivity.class)) {
			System.out.println(app.getName());
			// Holds the four fields the factory copies into a SendAuth.Resp.
			Intent login = answer(COMMAND_SENDAUTH, ERR_OK).putExtra(EXTRA_CODE, "auth-code")
					.putExtra(EXTRA_STATE, "login").putExtra(EXTRA_COUNTRY, "CN").putExtra(EXTRA_LANG, "zh_CN");
			for (Intent answer : List.of(login, answer(COMMAND_SENDMESSAGE_TO_WX, ERR_OK),
					answer(COMMAND_PAY_BY_WX, -1), answer(COMMAND_SENDAUTH, ERR_USER_CANCEL)))
				Robolectric.buildActivity(app, answer).create();
			// A cancel reaches Unity only as a log line under the tag Unity, which WeChatTool.Log
			// uses. ShadowLog keeps every earlier line, so only the last one belongs to the
			// cancel.
			List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
			print("cancel, logged", logs.get(logs.size() - 1).msg);
		}
	}
}
