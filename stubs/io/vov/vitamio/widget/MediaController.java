// Plain stand-in for Vitamio's playback controls (not served): a small bar built in code with a
// play/pause button, a seek bar and a "position / duration" label, placed over the bottom of the
// video view it is given.
package io.vov.vitamio.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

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

	private static final int REFRESH_MS = 500;

	private MediaPlayerControl player;
	private final Button playPause;
	private final SeekBar seekBar;
	private final TextView time;
	private boolean dragging;

	private final Runnable refresher = new Runnable() {
		@Override
		public void run() {
			refresh();
			if (getVisibility() == VISIBLE) {
				postDelayed(this, REFRESH_MS);
			}
		}
	};

	public MediaController(Context context) {
		super(context);
		setBackgroundColor(Color.argb(160, 0, 0, 0));

		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		addView(row, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));

		playPause = new Button(context);
		playPause.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (player == null) {
					return;
				}
				if (player.isPlaying()) {
					player.pause();
				} else {
					player.start();
				}
				refresh();
			}
		});
		row.addView(playPause, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		seekBar = new SeekBar(context);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
				dragging = true;
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
				dragging = false;
				if (player != null) {
					player.seekTo(bar.getProgress());
				}
				refresh();
			}
		});
		row.addView(seekBar, new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1f));

		time = new TextView(context);
		time.setTextColor(Color.WHITE);
		time.setPadding(8, 0, 8, 0);
		row.addView(time, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		setVisibility(GONE);
		refresh();
	}

	public void setMediaPlayer(MediaPlayerControl player) {
		this.player = player;
		refresh();
	}

	public void show() {
		setVisibility(VISIBLE);
		removeCallbacks(refresher);
		post(refresher);
	}

	public void hide() {
		removeCallbacks(refresher);
		setVisibility(GONE);
	}

	boolean isShowing() {
		return getVisibility() == VISIBLE;
	}

	/**
	 * Puts the bar into the anchor's parent, over the anchor's bottom edge where the parent allows
	 * it. Does nothing if the anchor has no parent yet or the bar is already placed.
	 */
	void setAnchorView(View anchor) {
		if (getParent() != null || !(anchor.getParent() instanceof ViewGroup)) {
			return;
		}
		ViewGroup parent = (ViewGroup) anchor.getParent();
		ViewGroup.LayoutParams lp;
		if (parent instanceof RelativeLayout) {
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			if (anchor.getId() != View.NO_ID) {
				rlp.addRule(RelativeLayout.ALIGN_BOTTOM, anchor.getId());
				rlp.addRule(RelativeLayout.ALIGN_LEFT, anchor.getId());
				rlp.addRule(RelativeLayout.ALIGN_RIGHT, anchor.getId());
			} else {
				rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			}
			lp = rlp;
		} else if (parent instanceof FrameLayout) {
			lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
		} else {
			lp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}
		parent.addView(this, lp);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(refresher);
		super.onDetachedFromWindow();
	}

	private void refresh() {
		boolean playing = player != null && player.isPlaying();
		playPause.setText(playing ? "暂停" : "播放");
		long duration = player == null ? -1 : player.getDuration();
		long position = player == null ? 0 : player.getCurrentPosition();
		if (duration > 0) {
			seekBar.setMax((int) duration);
			if (!dragging) {
				seekBar.setProgress((int) position);
			}
		} else {
			seekBar.setMax(1);
			seekBar.setProgress(0);
		}
		time.setText(format(position) + " / " + format(Math.max(duration, 0)));
	}

	private static String format(long ms) {
		long s = ms / 1000;
		return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
	}
}
