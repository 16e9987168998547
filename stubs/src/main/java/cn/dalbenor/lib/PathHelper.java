// Stand-in for PathHelper of the maker's library cn.dalbenor.lib, which is not to be had.
package cn.dalbenor.lib;

import android.content.Context;

public class PathHelper {

    /** Makes the app's folders: its files and its record folder. */
    public static void init(Context context) {
        context.getFilesDir().mkdirs();
        context.getExternalFilesDir("record");
    }
}
