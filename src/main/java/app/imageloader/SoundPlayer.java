/*
 * Plays short sounds through one shared SoundPool: load maps a caller's id to the pool's sample
 * id, and play and playLooped look it up. The first getInstance call builds all static state.
 */
package app.imageloader;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.brivovan.utils.AppUtils;

import java.util.HashMap;

public class SoundPlayer {

    private static SoundPlayer instance;
    private static SoundPool pool;
    private static float volume;

    //注册资源表
    private static HashMap<Integer, Integer> soundIds;

    private SoundPlayer() {}

    public static SoundPlayer getInstance() {
        if (instance == null) {
            instance = new SoundPlayer();
            pool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
            soundIds = new HashMap<>();
            AudioManager am = (AudioManager) AppUtils.getContext().getSystemService(Context.AUDIO_SERVICE);
            // Volume is the music stream's level as a fraction, read once and used for both
            // channels, e.g. 6 of max 15 gives 0.4.
            volume = (float) am.getStreamVolume(AudioManager.STREAM_MUSIC) / am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        return instance;
    }

    /**
     * 将需要播放的声音添加到队列
     *
     * @param soundID
     * @param soundResId
     */
    public void load(int soundID, int soundResId) {
        soundIds.put(soundID, pool.load(AppUtils.getContext(), soundResId, 1)); //加载资源
    }

    /**
     * 播放声音
     *
     * @param num 循环次数
     */
    public void playLooped(int soundID, int num) {
        // num is SoundPool's loop count, so 0 plays once and 2 plays three times; the id must have
        // been loaded first.
        pool.play(soundIds.get(soundID), volume, volume, 1, num, 1f);
    }

    /**
     * 播放单次
     *
     * @param soundID 声音ID
     */
    public void play(int soundID) {
        playLooped(soundID, 0);
    }
}
