/*
 * Wraps one MediaPlayer for a single file. startPlayer prepares and starts it synchronously, and
 * stopPlayer runs the volume fade on a new thread. The completion listener releases the player and
 * clears isPlaying, which ends the fade loop.
 */
package com.zx.electone;

import android.media.MediaPlayer;

import java.io.IOException;

public class MyPlayer extends Thread{
	private MediaPlayer mp;
	private boolean isPlaying = false;
	
	/**
	 * @Title     : startPlayer
	 * @Prams     : String path 路径
	 * @Return    : void
	 * @Descrip   : 播放midi
	 */
	public void startPlayer(String path) {
		try {
			mp = new MediaPlayer();
			mp.setDataSource(path);
			mp.prepare();
			mp.start();
			mp.setOnCompletionListener(cl);
			isPlaying = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @Title     : stopPlayer
	 * @Prams     : void
	 * @Return    : void
	 * @Descrip   : 在新线程中逐渐降低音量
	 */
	public void stopPlayer() {
	    new Thread(this).start();
	}
	
	// 每25毫秒降低一次音量，共20次
	@Override
	public void run(){
		int i = 0;
		float volume = 1.0f;
		// Each pass drops the volume by 0.05 every 25 ms, for about 500 ms at most. Playback
		// itself ends only when the file completes.
		while(i < 20){
			try {
				Thread.sleep(25);
				volume -= 0.05f;
				
				if (volume <= 0.0f || !isPlaying || mp == null)
						break;
				mp.setVolume(volume, volume);
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
			i++;
		}
	}
	
	//播放结束时释放播放器
	private MediaPlayer.OnCompletionListener cl = new MediaPlayer.OnCompletionListener() {
	    @Override
	    public void onCompletion(MediaPlayer mp) {
	    	isPlaying = false;
	        mp.release();
	    }
	};
}
