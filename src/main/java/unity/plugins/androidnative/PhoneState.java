/*
 * Static queries of device state for Unity callers: battery status and level, Wi-Fi and cellular
 * signal levels, and the SIM operator code. Each method takes the application context from
 * UnityPlayer.currentActivity, asks the matching system service or sticky broadcast, and returns a
 * plain int or String. The methods share no state and can be called in any order.
 */
package unity.plugins.androidnative;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.TelephonyManager;

import com.unity3d.player.UnityPlayer;

import java.util.List;

public class PhoneState {
	public static int BatteryState() {
		Activity activity = UnityPlayer.currentActivity;
		Context context = activity.getApplicationContext();
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registering a null receiver registers nothing and only returns the last sticky battery
        // broadcast, so this is a one-off read.
        Intent batteryStatus = context.registerReceiver(null, ifilter);
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        
        // Maps the platform status into -1 unknown, 0 on battery, 1 charging and 2 full; a missing
        // extra reads as -1 and falls to default.
        int nowState = -1;
        switch(status) {
            case BatteryManager.BATTERY_STATUS_UNKNOWN:
            	nowState = -1;
            	break;
            case BatteryManager.BATTERY_STATUS_CHARGING:
            	nowState = 1;
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
            	nowState = 0;
                break;
            // Plugged in but not charging is reported like discharging, as 0.
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
            	nowState = 0;
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
            	nowState = 2;
                break;
            default:
            	nowState = -1;
                break;
        }
        
        return nowState;
	}
	
	public static int BatteryLevel() {
		Activity activity = UnityPlayer.currentActivity;
		Context context = activity.getApplicationContext();
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = context.registerReceiver(null, ifilter);
        
        // Raw level on the scale given by EXTRA_SCALE, which is not read here, so it is a
        // percentage only when that scale is 100; -1 when the extra is absent.
        int nowLevel = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        return nowLevel;
	}
	
	public static int GetWIFISignalStrength(int numberOfLevels) {
		Activity activity = UnityPlayer.currentActivity;
		WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo(); 
		// Buckets the RSSI into 0 to numberOfLevels-1, e.g. numberOfLevels 5 gives a value from 0
		// to 4.
		int level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(),numberOfLevels);
		return level;
	}
	
	public static int GetTeleSignalStrength() {
		Activity activity = UnityPlayer.currentActivity;
		Context context = activity.getApplicationContext();
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		// Returned unchanged below API 17, when the cell list is null or empty, or when it holds
		// only WCDMA cells on API 17.
		int level = 1;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			List<CellInfo> list = tm.getAllCellInfo();
			if (list != null){
				// Every recognised entry overwrites level, so the last cell in the list decides
				// the result, whether or not it is the serving cell.
				for (CellInfo info : list){
					if (info instanceof CellInfoGsm) {
						CellSignalStrengthGsm gsm = ((CellInfoGsm) info).getCellSignalStrength();  
						level = gsm.getLevel();
					}else if (info instanceof CellInfoCdma) {
						CellSignalStrengthCdma cdma = ((CellInfoCdma) info).getCellSignalStrength();
						level = cdma.getLevel();
					}else if (info instanceof CellInfoLte) {
						CellSignalStrengthLte lte = ((CellInfoLte) info).getCellSignalStrength();
						level = lte.getLevel();
					}else if (info instanceof CellInfoWcdma) {
						// CellInfoWcdma.getCellSignalStrength exists only from API 18, so on API
						// 17 WCDMA cells leave level as it was.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
							CellSignalStrengthWcdma cswcdma = ((CellInfoWcdma) info).getCellSignalStrength();
							level = cswcdma.getLevel();
						}	                        
	                }
				}
			}                
		}
		return level;
	}
	
	public static String CheckSIM() {
		Activity activity = UnityPlayer.currentActivity;
		TelephonyManager telManager = (TelephonyManager) activity.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		// Digits of the SIM's mobile country code followed by its network code.
		String operator = telManager.getSimOperator();
		return operator;
	}
	
}
