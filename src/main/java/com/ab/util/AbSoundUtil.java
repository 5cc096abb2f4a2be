package com.ab.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * 描述：SoundPool声音工具类.
 */
public class AbSoundUtil {
    /**
     * One pool for the whole process; at most MAXSTREAMS (2) sounds play at once.
     */
    private static SoundPool _sSoundPool;
    /* 最大音轨个数 */
    public static final int MAXSTREAMS = 2;
    /* 播放音乐的类型 */
    public static final int STREAMTYPE = AudioManager.STREAM_MUSIC;
    /* 播放音乐的质量 */
    public static final int SRCQUALITY = 0;
    static {
        _sSoundPool = new SoundPool(MAXSTREAMS, STREAMTYPE, SRCQUALITY);
    }


    /**
     * 描述：装载音频文件.
     *
     * @param ctx the ctx
     * @param resId the res id
     * @return the int 返回音频文件ID
     */
    public static int load(Context ctx, int resId) {
        return _sSoundPool.load(ctx, resId, 100);
    }

    /**
     * 描述：播放音频文件.
     *
     * @param soundID the sound id
     * @return the int
     */
    public static int play(int soundID) {
        // Volume 1 on both channels, priority 100, loop -1 repeats until stopped, rate 1 is normal
        // speed. The returned stream ID, not soundID, is what pause, resume and stop take.
        return _sSoundPool.play(soundID, 1, 1, 100, -1 ,1);
    }

    /**
     * 描述：暂停播放.
     *
     * @param streamID the stream id
     */
    public static void pause(int streamID) {
        _sSoundPool.pause(streamID);
    }

    /**
     * 描述：恢复播放.
     *
     * @param streamID the stream id
     */
    public static void resume(int streamID) {
        _sSoundPool.resume(streamID);
    }

    /**
     * 描述：停止播放.
     *
     * @param streamID the stream id
     */
    public static void stop(int streamID) {
        _sSoundPool.stop(streamID);
    }

    /**
     * 描述：释放资源.
     *
     */
    public static void release() {
        // The static pool is never recreated, so after this no sound can be loaded or played for
        // the rest of the process.
        _sSoundPool.release();
    }

    /**
     * 描述：卸载音频文件.
     *
     * @param soundID the sound id
     */
    public static void unload(int soundID) {
        _sSoundPool.unload(soundID);
    }

}
