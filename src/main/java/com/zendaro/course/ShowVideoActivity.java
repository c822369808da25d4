/*
 * Plays a course video full-screen in landscape, preferring a cached local copy over the streamed
 * address, and reports watched time when the screen closes. A RecordTime is created here and
 * handed to the video view. The completion listener set in playVideo closes the current timing
 * interval, and finish posts the total under the CourseID extra. Pause and resume keep the
 * playback position across the player being stopped.
 */
package com.zendaro.course;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;

import com.zendaro.main3guangxi.R;
import com.zendaro.util.ConstAnts;
import com.zendaro.util.view.MyVideoView;
import com.nordevan.sdk.util.FileCache;

import java.io.File;

/**
 * 播放视频界面
 */
public class ShowVideoActivity extends Activity implements
		MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

	public static final String TAG = "VideoPlayer";
	/** 视频播放控件 */
	private MyVideoView mVideoView;
	/** 视频播放预览图 */
	private ImageView videobg;
	private RecordTime recordTime;
	/** 视频播放播放Uri */
	private Uri mUri;
	/** 视频播放暂停时播放进度 */
	private int mPositionWhenPaused = -1;
	private MediaController mMediaController;

	private File localFile = null;

	private float coastTime = 0;

	private boolean isDecodeing = false;
	
	private View loading;

	/**
	 * Message code 1 carries a URI string in obj and starts playing it with a fresh controller;
	 * other codes are ignored.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				
				mUri = Uri.parse((String)msg.obj);
				mMediaController = new MediaController(ShowVideoActivity.this);
				mVideoView.setMediaController(mMediaController);
				mVideoView.setOnPreparedListener(new OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {

					}
				});
				mVideoView.setVideoURI(mUri);
				mVideoView.start();

				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.videoview);
		Bundle bundle = getIntent().getExtras();
		String videotitle = bundle.getString("videotitle");
		overridePendingTransition(R.anim.anim_right_enter, R.anim.anim_left_exit);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		mVideoView = (MyVideoView) findViewById(R.id.videoview);
		videobg = (ImageView) findViewById(R.id.videobg);
		loading=(View)findViewById(R.id.loading);
		String url = getIntent().getStringExtra("VideoAdress");
		recordTime = new RecordTime(this);
		mVideoView.setRecordTime(recordTime);
		// The cache maps the remote address to a path in the course download directory; when that
		// file exists it is played instead of the network stream.
		FileCache FileCache = new FileCache(this,ConstAnts.DOWNLOAD_COURSE__DIR);
		String localVideoAdress = FileCache.getAbsolutePathByUrl(url);
		File file = new File(localVideoAdress);
		if (file.exists()) {
			playVideo(localVideoAdress);
		} else {
			playVideo(url);
		}
	}
	
	private void playVideo(String VideoAdress){
		mUri = Uri.parse(VideoAdress);
		mMediaController = new MediaController(ShowVideoActivity.this);
		mVideoView.setMediaController(mMediaController);
		// The preview image and loading view stay visible until the player reports it is prepared.
		mVideoView.setOnPreparedListener(new OnPreparedListener() {
			
			@Override
			public void onPrepared(MediaPlayer mp) {
				videobg.setVisibility(View.GONE);
				loading.setVisibility(View.GONE);
				
			}
		});
		mVideoView.setVideoURI(mUri);
		mVideoView.start();
		// Reaching the end closes the timing interval, so the watched span is in the total before
		// finish reports it.
		mVideoView.setOnCompletionListener(new OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				recordTime.end();
				
			}
		});
	}
	
	@Override
	public boolean onError(MediaPlayer player, int arg1, int arg2) {
		
		player.reset();
		// Under MediaPlayer's contract, returning false marks the error as unhandled, which leads
		// the player to call its completion listener.
		return false;
	}
	@Override
	public void onCompletion(MediaPlayer player) {
		this.finish();
		
	}
	@Override
	public void onStart() {
		super.onStart();
	}

	public void onPause() {
		// The position must be read before stopPlayback releases the player; -1 means there is
		// nothing to restore.
		mPositionWhenPaused = mVideoView.getCurrentPosition();
		mVideoView.stopPlayback();
		super.onPause();
	}

	public void onResume() {
		if (mPositionWhenPaused >= 0) {
			mVideoView.seekTo(mPositionWhenPaused);
			// Reset so that a later resume without a new pause does not seek again.
			mPositionWhenPaused = -1;
		}
		super.onResume();
	}

	public void finish() {
		mVideoView.stopPlayback();
		// A missing CourseID extra makes recodeTime return without sending or saving anything.
		String courseID = getIntent().getStringExtra("CourseID");
		recordTime.recodeTime(courseID, Integer.toString(recordTime.getTotalTime()));
		super.finish();
	};
}
