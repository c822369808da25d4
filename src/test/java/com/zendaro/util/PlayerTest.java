/*
 * Plays a URL registered with ShadowMediaPlayer as a one-minute recording. The test checks that
 * Player moves the SeekBar along with playback and leaves it in place while paused.
 */
package com.zendaro.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.SeekBar;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.standin.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    @Test
    public void theBarFollowsThePlayedAudioAndStaysWhilePaused() throws Exception {
        // a one-minute recording (Android's player is Robolectric's here: it plays nothing real)
        String url = HttpInterface.IP + "/audio/lesson1.mp3";
        // MediaInfo(60000, 0) gives a 60000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        final SeekBar bar = new SeekBar(RuntimeEnvironment.getApplication());
        // With max 100 the bar reads in percent: 15 s of 60 s is 25.
        bar.setMax(100);
        Player player = new Player(bar);
        try {
            player.playUrl(url);
            // Idling lets the player finish preparing before play is called.
            shadowOf(Looper.getMainLooper()).idle();
            player.play();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
            Wait.until(() -> bar.getProgress() == 25);

            player.pause();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
            Wait.settle(1);
            // 15 more seconds while paused leave the bar at 25.
            assertEquals(25, bar.getProgress());
        } finally {
            // stop runs even if an assertion fails.
            player.stop();
        }
    }
}
