/*
 * Gives game screens a shared way to handle the volume keys: the onCreate of every subclass caches
 * the system AudioManager, and onKeyDown uses it to step the music stream up or down. The static
 * GameHomeActivity.isSoundOff flag decides whether this happens.
 */
package com.game.ui;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;

import com.zendaro.util.view.BaseActionBarActivity;

public class BaseGameActivity extends BaseActionBarActivity{

	protected AudioManager mAudioManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any key event reaches onKeyDown, which uses this field without a null
		// check.
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The volume keys are consumed here only while game sound is on (isSoundOff false). Otherwise
		// the default key handling runs.
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			if(!GameHomeActivity.isSoundOff){
				// STREAM_MUSIC is adjusted regardless of which stream the device would pick by
				// default; the flags show the system volume bar and play a feedback tone.
				mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
						AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);// 提高当前音量
				return true;
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if(!GameHomeActivity.isSoundOff){
				mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
						AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);// 降低当前音量
				return true;
			}
			break;
		default:
			break;
		}
		// Reached for every other key, and for the volume keys while sound is off.
		return super.onKeyDown(keyCode, event);
	}
}
