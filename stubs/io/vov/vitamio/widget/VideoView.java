// Plain stand-in for Vitamio's video view (not served): there is no decoder, so the view stays
// black and plays a silent clock. After setVideoPath/setVideoURI it reports "prepared" on the next
// main-loop turn; every source lasts MediaPlayer.STAND_IN_DURATION_MS (60 s); the position advances
// with real time while playing, and "completion" is reported when it reaches the end.
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceView;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends SurfaceView implements MediaController.MediaPlayerControl {

	private static final long COMPLETION_POLL_MS = 1000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private Uri uri;
	/** Non-null between "prepared" and stopPlayback or a new source. */
	private MediaPlayer player;
	private boolean startWhenPrepared;
	private long seekWhenPrepared = -1;
	/** Length and position kept once the player is released; -1 until a source is prepared. */
	private long lastDuration = -1;
	private long lastPosition;
	private MediaPlayer.OnPreparedListener onPreparedListener;
	private MediaPlayer.OnCompletionListener onCompletionListener;

	private final Runnable prepareTask = new Runnable() {
		@Override
		public void run() {
			if (uri == null) {
				return;
			}
			player = new MediaPlayer();
			lastDuration = player.getDuration();
			if (seekWhenPrepared > 0) {
				player.seekTo(seekWhenPrepared);
			}
			seekWhenPrepared = -1;
			if (onPreparedListener != null) {
				onPreparedListener.onPrepared(player);
			}
			if (startWhenPrepared) {
				startWhenPrepared = false;
				start();
			}
		}
	};

	private final Runnable completionCheck = new Runnable() {
		@Override
		public void run() {
			if (player == null || !player.isPlaying()) {
				return;
			}
			long left = player.getMillisToEnd();
			if (left > 0) {
				handler.postDelayed(this, Math.min(left, COMPLETION_POLL_MS));
				return;
			}
			player.pause();
			if (onCompletionListener != null) {
				onCompletionListener.onCompletion(player);
			}
		}
	};

	public VideoView(Context context) {
		super(context);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setVideoPath(String path) {
		setVideoURI(path == null ? null : Uri.parse(path));
	}

	/** Remembers the source and reports "prepared" on the next main-loop turn. */
	public void setVideoURI(Uri uri) {
		release();
		this.uri = uri;
		lastDuration = -1;
		lastPosition = 0;
		if (uri != null) {
			handler.post(prepareTask);
		}
	}

	public void setMediaController(MediaController controller) {
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		onPreparedListener = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		onCompletionListener = l;
	}

	@Override
	public void start() {
		if (player == null) {
			// Not prepared yet: start once it is.
			startWhenPrepared = uri != null;
			return;
		}
		player.start();
		handler.removeCallbacks(completionCheck);
		handler.post(completionCheck);
	}

	@Override
	public void pause() {
		startWhenPrepared = false;
		handler.removeCallbacks(completionCheck);
		if (player != null) {
			player.pause();
		}
	}

	@Override
	public void seekTo(long msec) {
		if (player == null) {
			seekWhenPrepared = msec;
			return;
		}
		player.seekTo(msec);
		if (player.isPlaying()) {
			handler.removeCallbacks(completionCheck);
			handler.post(completionCheck);
		}
	}

	@Override
	public boolean isPlaying() {
		return player != null && player.isPlaying();
	}

	/** The source's length in ms; -1 before it is prepared. Kept after stopPlayback. */
	@Override
	public long getDuration() {
		return player != null ? player.getDuration() : lastDuration;
	}

	/** The position in ms; after stopPlayback, the position reached. */
	@Override
	public long getCurrentPosition() {
		return player != null ? player.getCurrentPosition() : lastPosition;
	}

	/** Stops and releases the player; setVideoPath/setVideoURI is needed to play again. */
	public void stopPlayback() {
		release();
		uri = null;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (isPlaying()) {
			handler.removeCallbacks(completionCheck);
			handler.post(completionCheck);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(completionCheck);
		super.onDetachedFromWindow();
	}

	private void release() {
		handler.removeCallbacks(prepareTask);
		handler.removeCallbacks(completionCheck);
		startWhenPrepared = false;
		seekWhenPrepared = -1;
		if (player != null) {
			player.pause();
			lastDuration = player.getDuration();
			lastPosition = player.getCurrentPosition();
			player = null;
		}
	}
}
