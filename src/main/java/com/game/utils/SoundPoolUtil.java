/*
 * Keeps one lazily built SoundPool holding the game's eight effects, so other code can play an
 * effect by its SOUND_NUM constant. getInstance creates the shared object and applies the per-user
 * mute flag saved in preferences. setIsSound builds or releases the pool. play first syncs the
 * pool with GameHomeActivity.isSoundOff, then plays the effect if the pool exists.
 */
package com.game.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.zendaro.main3guangxi.R;
import com.zendaro.util.MyApplication;
import com.zendaro.util.SharePrefSaver;
import com.game.ui.GameHomeActivity;

public class SoundPoolUtil {
    public static String GAME_NOTICE_SAVER = "GAME_NOTICE_SAVER";
    public static final int SOUND_NUM_CLICK = 1;
    public static final int SOUND_NUM_PSIT = 2;

    public static final int SOUND_NUM_ANSWER_RIGHT = 3;
    public static final int SOUND_NUM_ANSWER_WRONG = 4;

    public static final int SOUND_NUM_TIED = 5;
    public static final int SOUND_NUM_WIN = 6;
    public static final int SOUND_NUM_DEFEATED = 7;

    public static final int SOUND_NUM_PK_CLICK = 8;

    private SoundPool soundPool;
    private static SoundPoolUtil soundPoolUtil;

    /**
     * The settings are applied on the first call only. With no game info, the instance comes back
     * with no pool, which play builds later. Otherwise the preference key is GAME_NOTICE_SAVER
     * plus the user id, and a true "coolSwich" means silence. Later calls ignore context.
     */
    public static SoundPoolUtil getInstance(Context context) {
        if (soundPoolUtil == null) {
            soundPoolUtil = new SoundPoolUtil(context);
            if(MyApplication.myGameInfo ==null){
                return soundPoolUtil;
            }
            SharePrefSaver  saver = new SharePrefSaver(context, GAME_NOTICE_SAVER +
                    MyApplication.myGameInfo.userID);
            boolean silence=saver.readBool("coolSwich");
            soundPoolUtil.setIsSound(!silence);
        }
        return soundPoolUtil;
    }

    private SoundPoolUtil(Context context) {
    }

    // 音效按加载顺序获得id 1-8，与上面的常量对应
    private void initSoundPool() {
        // At most three streams play at once.
        soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        soundPool.load(MyApplication.getContext(), R.raw.gamesong, 1);
        soundPool.load(MyApplication.getContext(), R.raw.pair, 2);
        soundPool.load(MyApplication.getContext(), R.raw.answer_right, 3); // 答对
        soundPool.load(MyApplication.getContext(), R.raw.answer_wrong, 4); // 答错
        soundPool.load(MyApplication.getContext(), R.raw.tied, 5); // 平
        soundPool.load(MyApplication.getContext(), R.raw.win, 6); // 赢
        soundPool.load(MyApplication.getContext(), R.raw.defeated, 7); // 输
        soundPool.load(MyApplication.getContext(), R.raw.click, 8); // 点击
    }

    public void setIsSound(boolean isSound) {
        if (isSound) {
            // Building reloads all eight files. SoundPool loads asynchronously, so a play right
            // after this may stay silent until loading ends.
            if (soundPool == null) {
                initSoundPool();
            }
        } else {
            if (soundPool != null) {
                // Releasing frees the loaded samples; the next enable loads them again.
                soundPool.release();
                soundPool = null;
            }
        }
    }

    public void play(int sound) {
        // Each play re-syncs with GameHomeActivity.isSoundOff; sound is on only while that flag is
        // false.
        setIsSound(!GameHomeActivity.isSoundOff);
        if (soundPool != null) {
            // Plays at full volume on both channels, priority 0, no loop and normal rate.
            soundPool.play(sound, 1, 1, 0, 0, 1);
        }
    }

}
