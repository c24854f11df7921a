/*
 * Plays two short sound effects from a shared static SoundPool. initSound must run once before
 * playTap or playCard. It builds a one-stream pool on the music stream, loads both raw resources
 * and stores their sample ids by name. Playback does nothing until the load-complete listener has
 * fired.
 */
package com.talmetor.client.util;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.talmetor.client.R;
import com.talmetor.client.base.MyApp;

import java.util.HashMap;

/**
 * 声音工具类
 */
public class SoundUtils {

    private static final String TAP_NAME = "sound_tap";
    private static final String CARD_NAME = "sou";
    private static HashMap<String, Integer> soundMap = new HashMap<>();
    private static SoundPool soundPool;
    /**
     * Set by the first completed load of either sample, so the other one may still be loading when
     * play is called.
     */
    private static boolean loaded;

    public static void initSound() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Both branches give a pool of one stream on the music stream; only the construction
            // API differs by platform level.
            soundPool = new SoundPool.Builder().setMaxStreams(1).setAudioAttributes(
                    new AudioAttributes.Builder()
                            .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                            .build()
            ).build();
        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 5);
        }

        // load returns the sample id that play needs. Calling initSound again replaces the pool
        // and these ids.
        soundMap.put(TAP_NAME, soundPool.load(MyApp.getAppContext(), R.raw.sound_tap, 1));
        soundMap.put(CARD_NAME, soundPool.load(MyApp.getAppContext(), R.raw.sou, 1));

        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId,
                                       int status) {
                loaded = true;
            }
        });

    }

    private static void playSound(String name) {
        if (loaded) {
            Integer id = soundMap.get(name);
            // Plays at full left and right volume, priority 0, loop 0 (so once) and normal rate 1.
            soundPool.play(id, 1, 1, 0, 0, 1);
        }
    }

    public static void playTap() {
        playSound(TAP_NAME);
    }

    public static void playCard() {
        playSound(CARD_NAME);
    }
}
