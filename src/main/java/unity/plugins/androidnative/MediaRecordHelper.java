package unity.plugins.androidnative;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.IOException;

/**
 * Single shared recorder. The player is static, so only one clip plays at a time across all
 * callers.
 */
public class MediaRecordHelper {

	private static MediaRecordHelper mInstance ;
	private MediaRecorder mMediaRecorder;
	private boolean isRecord = false;
	private String outPutFile ;
	private static MediaPlayer mPlayer ;
	private MediaRecordHelper(){
		
	}
	
	public static MediaRecordHelper getInstance(){
		if(mInstance == null){
			mInstance = new MediaRecordHelper();
		}
		return mInstance;
	}
	
	/**
	 * Returns 1000 when started, 1002 if already recording, and 1003 when prepare or start throws
	 * IOException. The path is kept for stop, cancel and size queries.
	 */
	public int StartRecord(String file){
		int retCode = 1000;
		if(isRecord){
			return 1002;
		}
		outPutFile = file ;
		// close() and a failed prepare null the recorder, so each new recording builds a fresh one
		// bound to the new path.
		if(mMediaRecorder == null)
			createMediaRecord();
		try {
			mMediaRecorder.prepare();
			mMediaRecorder.start();
			
			isRecord = true ;
		} catch (IOException e) {
			e.printStackTrace();
			mMediaRecorder.release();
			mMediaRecorder = null;
			retCode = 1003 ;
		}
		return retCode;
	}
	
	public String StopRecord(){
		close();
		return outPutFile;
		
	}
	
	public void CancelRecord(){
		close();
		File f = new File(outPutFile);
		if(f.exists()){
			f.delete();
		}
	}
	
	public static boolean Play(String audioPath){
		
		// While a clip is still playing, a new call returns false and does not interrupt it.
		if(mPlayer != null && mPlayer.isPlaying()){
			return false ;
		}
		File f = new File(audioPath);
		if(f.exists()){
			mPlayer = new MediaPlayer();
			try {
				mPlayer.setDataSource(audioPath);
				mPlayer.prepare();
				mPlayer.start();
				// Releasing and clearing the static field on completion lets the next Play call
				// create a new player.
				mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
					public void onCompletion(MediaPlayer player) {
						player.release();
						mPlayer = null;
					}
				});
			} catch (IOException e) {
				Log.e("Unity", "prepare() failed"+e.getMessage());
				mPlayer.release();
				mPlayer = null;
			}
		}
		return mPlayer != null && mPlayer.isPlaying();		
	}
	
	public static void Stop(){
		if(mPlayer != null){
			mPlayer.release();
			mPlayer = null ;
		}
	}
	
	public long getRecordFileSize(){
		return AudioFileFunc.getFileSize(outPutFile);
	}
	
	public static long getAudioLength(String audioPath){
		File file = new File(audioPath);
		if(!file.exists())
			return 0 ;
		MediaPlayer mp = MediaPlayer.create(UnityPlayer.currentActivity, Uri.parse(audioPath));
		// Duration is in milliseconds, so 1000 is one second. create gives null for a file it can't
		// read, such as one stopped before any audio reached it; that counts as no length.
		int duration = 0;
		if(mp != null){
			duration = mp.getDuration();
			mp.release();
		}
		Log.i("Unity" , "getAudioLength: " + duration);
		// recordings shorter than one second are discarded
		if(duration < 1000){
			file.delete();
			return 0;
		}
		return duration ;
	}
	private void createMediaRecord(){
		mMediaRecorder = new MediaRecorder();  
        /* 设置麦克风 */  
        mMediaRecorder.setAudioSource(AudioFileFunc.AUDIO_INPUT);   
        /* 设置音频文件格式 */  
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);             
        /* 设置音频文件的编码 */  
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);     
        
        // Any old file at this path is removed before recording into it.
        File file = new File(outPutFile);
        if(file.exists()){
        	file.delete();
        }
        
        mMediaRecorder.setOutputFile(outPutFile);  
	}
	/**
	 * False while recording. Otherwise true only for a clip of at least one second; shorter files
	 * get deleted as a side effect.
	 */
	public boolean isRecorded() {
		if(isRecord)
			return false;
		return MediaRecordHelper.getAudioLength(outPutFile) > 0 ;
	}
	
	public boolean isRecording(){
		return isRecord;
	}
		
	private void close(){
		
		// Does nothing without a recorder. stop() throws when no audio has reached the file yet,
		// e.g. right after start; the recorder is released all the same.
		if(mMediaRecorder != null){
			Log.i("Unity" , "close: stopRecord");
			isRecord = false; 
			try {
				mMediaRecorder.stop();  
			} catch (RuntimeException e) {
				Log.e("Unity", "stop() failed"+e.getMessage());
			}
			mMediaRecorder.release();  
			mMediaRecorder = null;  
		}
	}

}
