/*
 * Plays streamed audio with a MediaPlayer and keeps a SeekBar in step with it. A timer checks
 * every 500 ms, on its own thread, whether audio is playing and the bar is not being dragged, and
 * if so posts to a handler that sets the bar's position on the handler's thread. playUrl only
 * prepares the source asynchronously, and onPrepared just logs, so playback begins only when play
 * is called. stop releases the player and cancels the timer; after that, play, pause and playUrl
 * must not be called because mediaPlayer is null.
 */
package com.zendaro.util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.SeekBar;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class Player implements MediaPlayer.OnBufferingUpdateListener,MediaPlayer.OnCompletionListener,
MediaPlayer.OnErrorListener,MediaPlayer.OnPreparedListener{

	public MediaPlayer mediaPlayer;			//媒体播放器
	private SeekBar skbProgress;			//拖动条
	/**
	 * One timer thread per Player; it is cancelled only in stop.
	 */
	private Timer mTimer = new Timer();		//定时器
	
	/**
	 * Field initializers run before this body, so mTimerTask and handleProgress already exist when
	 * the timer is scheduled. The Handler is bound to the creating thread's Looper, so a Player
	 * must be built on a thread that has one.
	 */
	public Player(SeekBar skbProgress){
		this.skbProgress = skbProgress;
		try {						//初始化播放器
			mediaPlayer = new MediaPlayer();
			//设置声音音量调节为系统MUSIC音量
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			//播放完成监听器
			mediaPlayer.setOnCompletionListener(this);
			//错误监听器
			mediaPlayer.setOnErrorListener(this);
			//流媒体缓冲监听器
			mediaPlayer.setOnBufferingUpdateListener(this);
			//媒体准备完成监听器
			mediaPlayer.setOnPreparedListener(this);
		} catch (Exception e) {
			Log.e("mediaPlayer", "error", e);
		}
		//每500ms检查一次播放进度
		mTimer.schedule(mTimerTask, 0, 500);
	}
	
	/**播放(未在播放时才开始)*/
	public void play(){
		// Skips start while playing; after pause it resumes from the current position.
		if(!mediaPlayer.isPlaying()){
			mediaPlayer.start();		//开始或继续播放
		}
	}
	/**
	 * 用一个路径播放一个音频
	 * @param path
	 */
	public void playUrl(String path){
		try {
			// reset returns a used player to its idle state so setDataSource is accepted. Errors
			// are only printed, which leaves the player idle with no callback.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepareAsync();		//异步准备
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**暂停播放*/
	public void pause(){
		mediaPlayer.pause();
	}
	/**停止播放*/
	public synchronized void stop(){
		if(mediaPlayer != null){
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			mTimer.cancel();
		}
	}
	
	/**定时器方法*/
	TimerTask mTimerTask = new TimerTask() {
		@Override
		public void run() {
			// Shares stop's lock, so the player cannot be released while this check uses it.
			synchronized (Player.this) {
			if(mediaPlayer == null) return;
			//判断是否正在播放和进度条是否正在被拖动
			if(mediaPlayer.isPlaying() && !skbProgress.isPressed()){
				handleProgress.sendEmptyMessage(0);		//发送信号给handler
			}
			}
		}
	};
	
	/**消息接受之后方法*/
	Handler handleProgress = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The message is handled after the timer's check, and stop may have run in between, so
			// the null check is repeated here.
			if(mediaPlayer == null) return;
			int position = mediaPlayer.getCurrentPosition();	//当前播放位置
			int duration = mediaPlayer.getDuration();		//总时长
			if(duration > 0){
				//计算进度
				long pos = skbProgress.getMax() * position / duration;
				skbProgress.setProgress((int)pos);			//改变拖动条位置
			}
		};
	};
	
	/**准备完成时*/
	@Override
	public void onPrepared(MediaPlayer mp) {
		System.out.println("=====onPrepared==");
	}
	/**
	 * 播放完成时
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		int position = mediaPlayer.getCurrentPosition();	//当前播放位置
		int duration = mediaPlayer.getDuration();		//总时长
		System.out.println("=====position=="+position);
		System.out.println("=====duration=="+duration);
		// If completion arrives while the reported position is still short of the duration, the
		// bar is forced to its end so it finishes full.
		if(position < duration){
			skbProgress.setProgress(skbProgress.getMax());
		}
	}
	/**
	 * 对流媒体的播放 做缓存处理
	 * @param percent 百分比
	 */
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// The percentage (0 to 100) is set as it is, so it lines up with the bar only when the
		// bar's max is 100.
		skbProgress.setSecondaryProgress(percent);		//更新网络流的缓冲度
		int duration = mediaPlayer.getDuration();
		if (duration != 0) {
			int currentProgress = skbProgress.getMax() * mediaPlayer.getCurrentPosition() / duration;
		}
	}
	
	/**播放错误监听方法*/
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning false makes MediaPlayer call onCompletion after the error.
		return false;
	}
	
	
}
