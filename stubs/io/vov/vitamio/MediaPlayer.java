// Plain stand-in for the Vitamio media player (not served): there is no decoder, so it is only a
// playback clock. Every source lasts STAND_IN_DURATION_MS; while playing, the position advances
// with SystemClock.uptimeMillis() times the playback speed. Nothing is shown or heard.
package io.vov.vitamio;

import android.os.SystemClock;

public class MediaPlayer {

	/** Length given to every source, since nothing is decoded (60 s). */
	public static final long STAND_IN_DURATION_MS = 60 * 1000L;

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	private float speed = 1.0f;
	private boolean playing;
	/** Position at the last start, pause, seek or speed change. */
	private long baseMs;
	/** uptimeMillis at the last start, seek or speed change while playing. */
	private long baseAtMs;

	/** Changes the clock rate; values of 0 or below are ignored. */
	public void setPlaybackSpeed(float speed) {
		if (speed <= 0f) {
			return;
		}
		rebase();
		this.speed = speed;
	}

	// The clock used by the stand-in VideoView.

	public long getDuration() {
		return STAND_IN_DURATION_MS;
	}

	public long getCurrentPosition() {
		if (!playing) {
			return baseMs;
		}
		long pos = baseMs + (long) ((SystemClock.uptimeMillis() - baseAtMs) * speed);
		return Math.min(pos, STAND_IN_DURATION_MS);
	}

	public boolean isPlaying() {
		return playing;
	}

	/** Starts the clock; at the end it starts again from 0. */
	public void start() {
		if (playing) {
			return;
		}
		if (baseMs >= STAND_IN_DURATION_MS) {
			baseMs = 0;
		}
		baseAtMs = SystemClock.uptimeMillis();
		playing = true;
	}

	public void pause() {
		if (!playing) {
			return;
		}
		baseMs = getCurrentPosition();
		playing = false;
	}

	/** Moves the clock to msec, kept within 0 and the duration. */
	public void seekTo(long msec) {
		baseMs = Math.max(0, Math.min(msec, STAND_IN_DURATION_MS));
		baseAtMs = SystemClock.uptimeMillis();
	}

	/** Real time left until the clock reaches the duration at the current speed. */
	public long getMillisToEnd() {
		return (long) ((STAND_IN_DURATION_MS - getCurrentPosition()) / speed);
	}

	private void rebase() {
		baseMs = getCurrentPosition();
		baseAtMs = SystemClock.uptimeMillis();
	}
}
