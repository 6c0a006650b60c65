package unity.plugins.androidnative;

import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;

public class AudioFileFunc {
	public static final int AUDIO_INPUT = MediaRecorder.AudioSource.MIC;
	public static final int AUDIO_SAMPLE_RATE = 44100;  //44.1KHz

	/**
	 * True only when external storage is mounted read-write; a read-only mount counts as absent.
	 */
	public static boolean isSdcardExit() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 *
	 * @return if the file does not exist, then return -1;else return fileSize
	 */
	public static long getFileSize(String path) {
		File mFile = new File(path);
		// -1 keeps a missing file apart from an existing empty one, which returns 0.
		if(!mFile.exists())
			return -1;
		return mFile.length();
	}

}
