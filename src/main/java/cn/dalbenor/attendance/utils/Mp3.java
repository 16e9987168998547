/*
 * Plays raw sounds through one shared MediaPlayer on a timer. Each play first stops the current
 * sound, then posts one stop for the given time. init must supply a context first.
 */
package cn.dalbenor.attendance.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

// Plays one sound at a time and stops it after the given seconds
public class Mp3 {
    static Context _context = null;
    static final Handler _handler = new Handler(Looper.getMainLooper());
    /**
     * There is one shared stopper, so removeCallbacks in stop also cancels the pending stop left
     * by an earlier play.
     */
    static final Runnable _stopper = new Runnable() {
        @Override
        public void run() {
            stop();
        }
    };

    public static MediaPlayer _player = null;

    public static void init(Context context) {
        _context = context;
    }

    public static void play(String ringName, float seconds, boolean loop) {
        play(Utils.getRingRes(ringName), seconds, loop);
    }

    public static void play(int rawRes, float seconds, boolean loop) {
        // Stops the old player first, so two sounds never overlap and a stale timer can't end the
        // new one early.
        stop();
        _player = MediaPlayer.create(_context, rawRes);
        // create() gives null when the sound can't be played
        if (_player == null) {
            return;
        }
        _player.setLooping(loop);
        _player.start();
        // The time is turned into milliseconds, so 3.0F becomes 3000. A looping sound still ends
        // at that time.
        _handler.postDelayed(_stopper, (long) (seconds * 1000));
    }

    public static void stop() {
        // The timer is cancelled even when there is no player, so a stop made before the time is
        // up leaves no timer behind.
        _handler.removeCallbacks(_stopper);
        if (_player != null) {
            _player.stop();
            _player.release();
            _player = null;
        }
    }
}
