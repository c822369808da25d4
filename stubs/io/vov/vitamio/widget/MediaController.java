// Plain stand-in for Vitamio's playback controls (not served): the app creates one and hands it
// the video view; it shows no controls.
package io.vov.vitamio.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaController extends FrameLayout {

	/** What the controls drive; the stand-in VideoView implements it. */
	public interface MediaPlayerControl {
		void start();

		void pause();

		long getDuration();

		long getCurrentPosition();

		void seekTo(long pos);

		boolean isPlaying();
	}

	public MediaController(Context context) {
		super(context);
	}

	public void setMediaPlayer(MediaPlayerControl player) {
	}
}
