package com.valdelix.baselibrary.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Plays short sounds from res/raw.
 */
public class SoundPoolUtil {

    private static SoundPool mSoundPool;
    /**
     * Raw resource to its sound id in the pool.
     */
    private static final SparseIntArray mSoundIds = new SparseIntArray();

    /**
     * Plays the sound once. The first time a sound is asked for it is loaded, and plays when the
     * load completes.
     */
    public static synchronized void play(Context context, int rawRes) {
        if (mSoundPool == null) {
            mSoundPool = new SoundPool.Builder()
                    .setMaxStreams(4)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build())
                    .build();
            mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    if (status == 0) {
                        soundPool.play(sampleId, 1f, 1f, 1, 0, 1f);
                    }
                }
            });
        }
        int soundId = mSoundIds.get(rawRes);
        if (soundId == 0) {
            mSoundIds.put(rawRes, mSoundPool.load(context.getApplicationContext(), rawRes, 1));
        } else {
            mSoundPool.play(soundId, 1f, 1f, 1, 0, 1f);
        }
    }
}
