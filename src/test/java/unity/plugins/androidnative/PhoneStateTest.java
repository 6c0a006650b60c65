/*
 * Checks how PhoneState turns what Android reports into the numbers Unity receives: battery status
 * and level, Wi-Fi level, cell level and SIM operator. Each test makes a fresh activity the
 * UnityPlayer.currentActivity. The device's side is set through sticky battery broadcasts and
 * Robolectric's Wi-Fi and telephony shadows.
 */
package unity.plugins.androidnative;

import static android.os.BatteryManager.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class PhoneStateTest {
	private Activity app;

	@Before
	public void setUp() {
		UnityPlayer.currentActivity = app = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void batteryStateMapsTheStatusAndLevelIsRaw() {
		// Each row pairs a status with the state expected: charging 1, full 2, discharging and not
		// charging 0, unknown and the unlisted 99 both -1. Each broadcast replaces the sticky one,
		// so each check sees only its own row.
		int[][] statusToState = {{BATTERY_STATUS_UNKNOWN, -1}, {BATTERY_STATUS_CHARGING, 1},
				{BATTERY_STATUS_DISCHARGING, 0}, {BATTERY_STATUS_NOT_CHARGING, 0},
				{BATTERY_STATUS_FULL, 2}, {99, -1}};
		for (int[] c : statusToState) {
			app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
					.putExtra(EXTRA_STATUS, c[0]).putExtra(EXTRA_LEVEL, 57));
			assertEquals(c[1], PhoneState.BatteryState());
		}
		// 57 comes back as sent, with no scaling.
		assertEquals(57, PhoneState.BatteryLevel());
	}

	@Test
	public void wifiLevelSpansTheGivenLevels() {
		// Robolectric maps the signal to a share of the levels.
		ShadowWifiManager.setSignalLevelInPercent(0.5f);
		assertEquals(2, PhoneState.GetWIFISignalStrength(5));
	}

	@Test
	public void lastRecognisedCellDecidesTheLevel() {
		// With no cells set, the level is 1.
		assertEquals(1, PhoneState.GetTeleSignalStrength());
		CellInfo gsm4 = CellInfoGsmBuilder.newBuilder()
				.setCellSignalStrength(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-60).build()).build();
		CellInfo gsm2 = CellInfoGsmBuilder.newBuilder()
				.setCellSignalStrength(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-100).build()).build();
		CellInfo wcdma2 = CellInfoWcdmaBuilder.newBuilder()
				.setCellSignalStrength(CellSignalStrengthWcdmaBuilder.newBuilder().setRssi(-90).build()).build();
		CellInfo lte1 = CellInfoLteBuilder.newBuilder()
				.setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-110).build()).build();
		CellInfo nr = CellInfoNrBuilder.newBuilder().build();
		ShadowTelephonyManager tm = shadowOf(app.getApplicationContext().getSystemService(TelephonyManager.class));
		// The expected levels show that the last recognised cell wins. In the first list the NR
		// cell is passed over and GSM at -100 gives 2. In the second, WCDMA at -90 gives 2 after
		// GSM at -60. In the third, LTE at RSRP -110 gives 1.
		CellInfo[][] lists = {{lte1, gsm2, nr}, {gsm4, wcdma2}, {gsm4, lte1}};
		int[] levels = {2, 2, 1};
		for (int i = 0; i < lists.length; i++) {
			tm.setAllCellInfo(Arrays.asList(lists[i]));
			assertEquals(levels[i], PhoneState.GetTeleSignalStrength());
		}
	}

	@Test
	public void simOperatorIsMccAndMnc() {
		shadowOf(app.getApplicationContext().getSystemService(TelephonyManager.class)).setSimOperator("46001");
		assertEquals("46001", PhoneState.CheckSIM());
	}
}
