/*
 * Records 16-bit mono PCM at 8000 Hz from the microphone on its own thread and passes each chunk
 * it reads to GameActivity.APIInputAudioJNI. init must set the activity before the thread starts.
 * The recorder is static and so shared by all instances. run creates the recorder if none exists,
 * drops it if it failed to initialize, and reads until the thread is interrupted, then stops and
 * releases it.
 */
package com.nortevio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.util.Arrays;

class AudioRecordThread extends Thread {
	private GameActivity m_myGameActivity = null;
	static AudioRecord m_audioRecord;
	static final int frequency = 8000;
	   static final int channelConfiguration = AudioFormat.CHANNEL_IN_MONO;
	   static final int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
       
	public void init(GameActivity activity){
		m_myGameActivity = activity;
		
	}
	
	@Override
	public void run() {
		try{
			Log.i("myaudio","start");
			if(m_audioRecord == null)
			{
				// 1600*3 = 4800 bytes, which is 2400 samples or 0.3 s of audio; the read loop uses
				// the same size.
				m_audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, frequency,
		        		channelConfiguration, audioEncoding, 1600*3);
			}
			
	       if(m_audioRecord.getState()!=AudioRecord.STATE_INITIALIZED)
			{
				m_audioRecord.release();
				m_audioRecord = null;
				return;
			}
	       int bufferSize = 1600*3; 
	       
	       byte[] buffer = new byte[bufferSize];  
	       m_audioRecord.startRecording();
		   while (true) {
			   int len;
	            // Interruption is checked once per pass, so a stop request takes effect only after
	            // the current read returns.
	            if (isInterrupted()) {  
	            	Log.i("myaudio","thread stop");
	                break;  
	            }  
	            len = m_audioRecord.read(buffer,  
	                    0, bufferSize); 
	            // Only what was read goes to the game; a read error (negative) sends nothing.
	            if (len > 0) {
	            	m_myGameActivity.APIInputAudioJNI(len < bufferSize ? Arrays.copyOf(buffer, len) : buffer);
	            }

	            Log.i("myaudio","data len:" + len);
	            Log.i("myaudio","data buf size:" + bufferSize);
	        }  
		   try {  
			   m_audioRecord.stop();
			   m_audioRecord.release();
			   m_audioRecord = null;
		   } catch (Exception e) {  
			   e.printStackTrace();  
		   }  
	      
		}
		catch(Exception ex)
		{
			// Clearing the static field makes the next run create a new recorder.
			m_audioRecord = null;
			ex.printStackTrace();
		}
        
    }
}
