package com.chengtao.pianoview.utils;

import android.content.Context;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the PianoView library's audio part, written from the app's calls. Loads one sound
 * per key from res/raw (piano_c4 ... piano_b5, two octaves from middle C) and plays it.
 */
public class AudioUtils {
    private static final String[] NOTES = {"c", "cs", "d", "ds", "e", "f", "fs", "g", "gs", "a", "as", "b"};
    public static final int KEYS = 24;

    public Context context;
    public SoundPool soundPool;
    /** SoundPool sound ids by key index. */
    public List<Integer> keySounds = new ArrayList<>();
    /** Key index to the stream id of its last play. */
    public Map<Integer, Integer> keyStreams = new HashMap<>();

    public AudioUtils(Context context, int maxStreams) {
        this.context = context;
        soundPool = new SoundPool.Builder().setMaxStreams(maxStreams).build();
        for (int i = 0; i < KEYS; i++) {
            int resId = context.getResources().getIdentifier("piano_" + keyName(i), "raw", context.getPackageName());
            keySounds.add(soundPool.load(context, resId, 1));
        }
    }

    /** Key name as the auto-play config writes it, e.g. "c4" or "fs5". */
    private static String keyName(int key) {
        return NOTES[key % 12] + (4 + key / 12);
    }

    public void play(int key) {
        keyStreams.put(key, soundPool.play(keySounds.get(key), 1f, 1f, 1, 0, 1f));
    }
}
