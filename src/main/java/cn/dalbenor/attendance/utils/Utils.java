/*
 * Maps a ring name from Const to its raw sound id, for Mp3.play(String, ...).
 */
package cn.dalbenor.attendance.utils;

import cn.dalbenor.attendance.R;
import cn.dalbenor.attendance.data.Const;

public class Utils {

    // The raw sound of a ring name; Ring01 for a name that is none of the four
    public static int getRingRes(String ringName) {
        // A switch on a String throws NullPointerException for a null name; only null escapes the
        // Ring01 default.
        switch (ringName) {
            case Const.Ring02:
                return R.raw.ring02;
            case Const.Ring03:
                return R.raw.ring03;
            case Const.Ring04:
                return R.raw.ring04;
            default:
                return R.raw.ring01;
        }
    }
}
