/*
 * Plays one audio clip from a URL while showing a wave animation and a circular progress ring.
 * setAudioUrl builds a MediaPlayer on a worker thread and starts handleProgress, which polls
 * position and duration every 50 ms and feeds a percentage to audioView. startPlay and stopPlay
 * drive both the player and waveView. onCompletion stops and resets the player and ends polling,
 * while resetMedia releases the player entirely. The player field is shared by the worker thread,
 * the listeners and the handler.
 */
package com.game.ui.pk.custioniew;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import com.zendaro.main3guangxi.R;
import com.game.view.AudioView;
import com.game.view.WaveView;

public class PKAudioView extends RelativeLayout implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener {

    private MediaPlayer mMediaPlayer;
    private WaveView waveView;
    private AudioView audioView;
    private Context mContext;


    public PKAudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public PKAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        this.mContext = context;
        inflate(context, R.layout.view_game_pk_audio_view, this);
        waveView = (WaveView) findViewById(R.id.waveView);
        audioView = (AudioView) findViewById(R.id.audioView);
        waveView.setColor(Color.parseColor("#F9A9A6"));
    }

    /**
     * Sets the ring directly; the polling handler overwrites it on its next tick while a player
     * exists.
     */
    public void setProgress(int p) {
        audioView.setProgress(p);
    }

    /**
     * A null or empty URL is ignored. The player is built on a new thread, and any earlier player
     * is released before it is replaced.
     */
    public void setAudioUrl(final Activity activity, final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Released here on the caller's thread, so the progress loop never reads a released player.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        new Thread() {
            public void run() {
                try {
                    Log.e("setAudioUrl", "setAudioUrl " + url);
                    mMediaPlayer = MediaPlayer.create(activity, Uri.parse(url));
                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mMediaPlayer.setOnBufferingUpdateListener(PKAudioView.this);
                    mMediaPlayer.setOnPreparedListener(PKAudioView.this);// 当播放器上传数据准备完成时，调用此函数
                    mMediaPlayer.setOnCompletionListener(PKAudioView.this);// 播放完成
                    // MediaPlayer.create returns a player that is already prepared.
                    onPrepared(mMediaPlayer);
                } catch (Exception e) {
                    System.out.println("======Exception====");
                    e.printStackTrace();
                }
            }
        }.start();
    }


    public void startPlay() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
        waveView.start();
    }


    /**
     * Pauses and rewinds rather than stopping, so the same player can start again; the catch
     * covers a player in a state where pause or seekTo throws.
     */
    public void stopPlay() {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.pause();
                mMediaPlayer.seekTo(0);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        waveView.stop();
    }

    /**
     * Full teardown: releases the player, zeroes the ring, stops the wave and drops pending
     * progress messages; a new setAudioUrl is needed before playing again.
     */
    public void resetMedia() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }


        audioView.setProgress(0);

        waveView.stop();

        handleProgress.removeCallbacksAndMessages(null);
    }

    public boolean isPlaying() {
        if (mMediaPlayer == null)
            return false;

        return mMediaPlayer.isPlaying();
    }


    @Override
    public void onBufferingUpdate(MediaPlayer arg0, int bufferingProgress) {
        handleProgress.sendEmptyMessage(0);
    }

    @Override
    public void onCompletion(MediaPlayer arg0) {
        waveView.stop();
        audioView.setmCircleColor("#ffffff");
        audioView.setProgress(0);
        mMediaPlayer.stop();
        mMediaPlayer.reset();
        handleProgress.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPrepared(MediaPlayer mediaplayer) {
        handleProgress.sendEmptyMessage(0);
    }

    // Updates the progress ring every 50 ms while the player exists
    Handler handleProgress = new Handler() {
        public void handleMessage(Message msg) {
            // Returns without posting a new message when no player exists, which ends the polling
            // loop.
            if (mMediaPlayer == null) {
                return;
            }
            int position = mMediaPlayer.getCurrentPosition();
            int duration = mMediaPlayer.getDuration();

            if (duration > 0) {
                // Gives a whole-number percentage: at 1500 ms of 6000 ms, 100*1500/6000 gives 25.
                // A zero duration skips the update but still schedules the next tick.
                long pos = 100 * position / duration;
                audioView.setProgress((int) pos);
            }
            handleProgress.sendEmptyMessageDelayed(0, 50);
        }
    };


}
