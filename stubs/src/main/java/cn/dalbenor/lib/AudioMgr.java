// Stand-in for AudioMgr of the maker's library cn.dalbenor.lib, which is not to be had.
package cn.dalbenor.lib;

import android.content.Context;
import android.media.AudioManager;

public class AudioMgr {

    /** Turns the media stream up to full volume, so that an alarm is heard. */
    public static void init(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
    }
}
