/*
 * Checks MediaRecordHelper's recording, playback and clip-length rules against Robolectric's media
 * shadows. Every test shares the MediaRecordHelper singleton and its static player. setUp
 * therefore points UnityPlayer.currentActivity at a fresh activity and the clip into its cache
 * directory, and tearDown stops recording and playback so the next test starts idle. The record
 * helper does the microphone's part: it writes the clip and registers its duration, which the
 * length and play calls then read.
 */
package unity.plugins.androidnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MediaRecordHelperTest {
	private final MediaRecordHelper helper = MediaRecordHelper.getInstance();
	private String clip;

	@Before
	public void setUp() {
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		clip = new File(UnityPlayer.currentActivity.getCacheDir(), "voice.amr").getPath();
	}

	@After
	public void tearDown() {
		// Both run even when nothing is active, since tests end in different states.
		helper.StopRecord();
		MediaRecordHelper.Stop();
	}

	/** The microphone's part: ten bytes in the clip, which lasts the given time. */
	private void record(int durationMs) throws IOException {
		// Ten bytes, so the size check can expect 10.
		Files.write(new File(clip).toPath(), new byte[10]);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip),
				new ShadowMediaPlayer.MediaInfo(durationMs, 0));
	}

	@Test
	public void recordsIntoThePathOneAtATime() {
		// The test expects 1000 for a start that begins recording and 1002 for a second start
		// while one runs. The second path goes unused, since StopRecord still returns the first.
		assertEquals(1000, helper.StartRecord(clip));
		assertTrue(helper.isRecording());
		assertEquals(1002, helper.StartRecord(clip + ".2"));
		assertEquals(clip, helper.StopRecord());
		assertFalse(helper.isRecording());
	}

	/** As on a device: prepare opens the output file, and stop fails while no audio has reached it. */
	@Implements(MediaRecorder.class)
	public static class DeviceRecorder {
		/**
		 * Robolectric injects the shadowed MediaRecorder here, so the fake stop can read its
		 * private output path.
		 */
		@RealObject
		private MediaRecorder recorder;

		@Implementation
		protected void stop() {
			// File.length is 0 both for an empty file and for a missing one, so any stop before
			// bytes arrive throws.
			if (new File((String) ReflectionHelpers.getField(recorder, "mPath")).length() == 0)
				throw new RuntimeException("stop failed.");
		}
	}

	@Test
	@Config(shadows = DeviceRecorder.class)
	public void failedStartsAndStopsFreeTheRecorder() {
		// No directory exists at the clip path, so the file under it cannot be opened and the
		// start gives 1003. The next start still gets 1000, so the failed start left the recorder
		// free.
		assertEquals(1003, helper.StartRecord(new File(clip, "voice.amr").getPath()));
		assertEquals(1000, helper.StartRecord(clip));
		// Nothing was written, so the shadowed stop throws. StopRecord still returns the path, the
		// clip does not count as recorded, and a new start succeeds.
		assertEquals(clip, helper.StopRecord());
		assertFalse(helper.isRecorded());
		assertEquals(1000, helper.StartRecord(clip));
	}

	@Test
	public void cancelStopsAndDeletesTheClip() throws IOException {
		helper.StartRecord(clip);
		// Written while recording runs, so cancel has a real file to delete.
		record(2000);
		helper.CancelRecord();
		assertFalse(helper.isRecording());
		assertFalse(new File(clip).exists());
	}

	@Test
	public void judgesTheLastRecording() throws IOException {
		helper.StartRecord(clip);
		record(1000);
		// Not recorded while still recording, even with a clip on disk; only after StopRecord does
		// it turn true.
		assertFalse(helper.isRecorded());
		helper.StopRecord();
		assertEquals(10, helper.getRecordFileSize());
		assertTrue(helper.isRecorded());
		new File(clip).delete();
		// A deleted clip gives -1, the same value AudioFileFunc.getFileSize gives for a missing
		// file.
		assertEquals(-1, helper.getRecordFileSize());
	}

	@Test
	public void playsOneClipAtATime() throws IOException {
		record(3000);
		assertTrue(MediaRecordHelper.Play(clip));
		assertFalse(MediaRecordHelper.Play(clip));
		// Idling the main looper for the clip's 3000 ms lets the shadow player complete, and Play
		// then succeeds again, as it does after Stop.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertTrue(MediaRecordHelper.Play(clip));
		MediaRecordHelper.Stop();
		assertTrue(MediaRecordHelper.Play(clip));
	}

	@Test
	public void audioLengthDeletesClipsUnderASecond() throws IOException {
		record(2500);
		assertEquals(2500, MediaRecordHelper.getAudioLength(clip));
		record(999);
		// 999 ms is under one second, so the length is 0 and the clip is deleted; asking again for
		// the missing file also gives 0.
		assertEquals(0, MediaRecordHelper.getAudioLength(clip));
		assertFalse(new File(clip).exists());
		assertEquals(0, MediaRecordHelper.getAudioLength(clip));
	}

	@Test
	public void storageAndFileSize() throws IOException {
		// Only MEDIA_MOUNTED counts as present; read-only does not.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(AudioFileFunc.isSdcardExit());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		assertFalse(AudioFileFunc.isSdcardExit());
		// -1 for a missing file and 0 for an empty one, so a missing clip is told apart from an
		// empty clip.
		assertEquals(-1, AudioFileFunc.getFileSize(clip));
		new File(clip).createNewFile();
		assertEquals(0, AudioFileFunc.getFileSize(clip));
	}
}
